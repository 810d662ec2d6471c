/*
 * Lists events in an EventListFragment inside the drawer layout, loading them with an EventLoader
 * that uses the stored access token. Results return through the EventDelegate callbacks: a loaded
 * list fills the fragment, and failures clear the progress dialog and show a message. When no
 * network is available, a dialog whose button closes the screen takes the place of the load.
 * Calendar and task callbacks are no-ops here.
 */
package com.rallanor.ltpenguins.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTDrawerActivityBase;
import com.rallanor.ltpenguins.fragment.EventListFragment;
import com.rallanor.ltpenguins.loader.EventLoader;
import com.rallanor.ltpenguins.loader.delegate.EventDelegate;
import com.rallanor.ltpenguins.model.Event;
import com.rallanor.ltpenguins.utils.LoyalTreeUtil;
import com.rallanor.ltpenguins.utils.Triplet;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;

public class EventListActivity extends LTDrawerActivityBase implements
		EventDelegate, View.OnClickListener {

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int NO_NETWORK = 10;
	EventListFragment eventList;
	ProgressDialog progressDisplay;

	int currentPage = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.event_list_new;
	}

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.setBarTitle("Event List");

		eventList = (EventListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.event_list_fragment);
		// Removing the dividers leaves the list rows to supply their own spacing.
		eventList.getListView().setDividerHeight(0);

		// Load the events
		Resources r = this.getResources();
		SharedPreferences signupdetails = this.getSharedPreferences(
				r.getString(R.string.signupdetails), 0);
		String token = signupdetails.getString(
				r.getString(R.string.access_token), "null");

		// The progress dialog is shown only when a load actually starts. onEventsLoaded and the
		// failure callbacks clear it.
		if (LoyalTreeUtil.getUtilInstance().networkStatus(this)) {
			showProgressDialog("Events", "Loading...");
			EventLoader loader = new EventLoader(token, this, r);
			AsyncTaskInstrumentation.execute(loader, null);
		} else {
			this.showDialog(NO_NETWORK);
		}

	}

	@Override
	public void onClick(View v) {

		// Clicks only re-check the network. If it is gone, the progress dialog is cleared and the
		// no-network dialog shown.
		if (!LoyalTreeUtil.getUtilInstance().networkStatus(this)) {
			this.clearProgressDialog();
			this.showDialog(NO_NETWORK);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		// Only NO_NETWORK gets a title, message and button. Any other id returns a bare dialog
		// from the unconfigured builder.
		switch (id) {
		case NO_NETWORK:
			alertBuilder
					.setTitle("Whoa There!")
					.setMessage(
							"Wi-Fi network is not available."
									+ "Please try again after enabling Wi-Fi network.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							});
			break;
		}
		return alertBuilder.create();

	}

	@Override
	public void onEventsLoaded(ArrayList<Event> events) {

		this.clearProgressDialog();
		eventList.setItems(events);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns false instead of passing the key to the
		// superclass. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			System.gc();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCalendarEventsLoaded(ArrayList<Event> events) {

	}

	@Override
	public void onProfileIncomplete(String message) {
		this.clearProgressDialog();
		profileIncompleteMsg(message);
	}

	@Override
	protected void errorDialogClick(int severity, int operation) {
		// Dismissing the load-failure error, which is tagged with this hashCode, closes the screen
		// as cancelled. Other errors go to the base class.
		if (operation == hashCode()) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			super.errorDialogClick(severity, operation);
		}
	}

	@Override
	public void onEventsLoadFailure(String message) {
		this.clearProgressDialog();
		showErrorMsg(
				"Error",
				TextUtils.isEmpty(message) ? "There was a problem loading the events. Please try again later." : message,
				Error, hashCode());

	}

	@Override
	public void onAuthFailure(String message) {
		this.clearProgressDialog();
		authFailureMsg(message);
	}

	@Override
	public void onEventTasksLoaded(ArrayList<Triplet> tasks,
			HashMap<String, String> features) {

	}

}

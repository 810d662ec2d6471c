/*
 * Shows the leaderboard as swipeable pages, with a row of dot indicators and a bar subtitle naming
 * the selected page. onCreate sets the title, reads the stored access token and, when
 * checkNetwork(true) passes, shows a progress dialog and starts a LeaderboardLoader with this
 * activity as its delegate. onLeaderboardLoaded hands the result to a LeaderboardPager, builds one
 * dot per page and registers this activity as the page listener. From then on, onPageSelected
 * keeps the dots, currentPage and the subtitle in step. Load and auth failures clear the progress
 * dialog and show a dialog built by onCreateDialog, whose OK button finishes the activity.
 */
package com.rallanor.ltpenguins.leaderboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTDrawerActivityBase;
import com.rallanor.ltpenguins.loader.LeaderboardLoader;
import com.rallanor.ltpenguins.loader.delegate.LeaderboardDelegate;
import com.rallanor.ltpenguins.model.Leaderboard;
import com.rallanor.ltpenguins.pager.LeaderboardPager;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardActivity extends LTDrawerActivityBase implements
		LeaderboardDelegate, ViewPager.OnPageChangeListener {

	/**
	 * These are dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int NO_NETWORK = 10;
	private static final int LOAD_ERROR = 20;
	private static final int INVALID_TOKEN = 30;

	LeaderboardPager adapter;
	ViewPager viewPager;
	List<ImageView> pageDots = new ArrayList<ImageView>();
	/**
	 * Index of the page whose dot is currently highlighted; onPageSelected uses it to clear the
	 * old dot before highlighting the new one.
	 */
	int currentPage = 0;

	Leaderboard theLeaderboard = null;

	@Override
	protected int getLayoutId() {
		return R.layout.leaderboard_new;
	}

	@Override
    protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setBarTitle("Leaderboard");
		// This matches page 0, which is the page shown first.
		setBarSubtitle("Monthly");

		// Get access token
		Resources r = getResources();
        SharedPreferences signupdetails = getSharedPreferences(r.getString(R.string.signupdetails), 0);
        String token = signupdetails.getString(r.getString(R.string.access_token), "null");

		if(checkNetwork(true)) {
			showProgressDialog(R.string.leaderboard_progress_title, R.string.leaderboard_progress_msg);
			LeaderboardLoader lbLoader = new LeaderboardLoader(token, this, r);
			lbLoader.execute((Void) null);
		}
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int position) {
		// pageDots stays empty until the leaderboard loads, so page events before then change
		// nothing.
		if (pageDots != null && pageDots.size() > 0) {
			pageDots.get(currentPage).setImageResource(R.drawable.emptydot);

			pageDots.get(position).setImageResource(R.drawable.selected_dot);

			currentPage = position;

			// Position 1 shows "Season", while 0 and any other position fall back to "Monthly".
			// For example, swiping from 0 to 1 empties dot 0, fills dot 1, sets currentPage to 1
			// and sets the subtitle to "Season".
			switch (position) {
			case 0:
				setBarSubtitle("Monthly");

				break;
			case 1:
				setBarSubtitle("Season");

				break;

			default:
				setBarSubtitle("Monthly");

				break;
			}

		}

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent kEvent) {
		boolean res = true;
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed by returning true after dismissing any open progress dialog, so a
			// press during loading closes the screen. Other keys go to the default handling.
			clearProgressDialog();
			finish();
			break;
		default:
			res = super.onKeyDown(keycode, kEvent);
			break;
		}

		return res;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

		// An id that matches no case yields a dialog with no title, message or buttons.
		switch (id) {
		case NO_NETWORK:
			alertBuilder
					.setTitle("Whoa There!")
					.setMessage("Wi-Fi network is not available.Please try again after enabling Wi-Fi network.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}

							});
			break;
		case LOAD_ERROR:
			alertBuilder
					.setTitle("Whoops!")
					.setMessage(
							"There was a problem loading the leaderboard. Please try again later.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}

							});
			break;
		case INVALID_TOKEN:
			// Unlike the other dialogs, this one cannot be cancelled with back, so OK is the only
			// way out.
			alertBuilder
					.setTitle("Whoa There!")
					.setCancelable(false)
					.setMessage("We're going to need you to log in again.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// LoginRequiredResult tells the calling activity that the
									// user must log in again.
									setResult(LoginRequiredResult);
									finish();
								}

							});

			break;

		default:
			break;
		}
		return alertBuilder.create();
	}

	public void onLeaderboardLoaded(Leaderboard result) {
		clearProgressDialog();
		
		viewPager = (ViewPager) findViewById(R.id.leaderboard_viewpager);
		viewPager.setOnPageChangeListener(this);

		adapter = new LeaderboardPager(this);
		adapter.setLeaderboard(result);
		viewPager.setAdapter(adapter);

		// One dot is made per page the pager reports. On the first load currentPage is still 0, so
		// the first dot starts selected.
		int pages = adapter.getCount();
		LinearLayout pageIndicator = (LinearLayout) findViewById(R.id.leaderboard_page_indicator);
		for (int i = 0; i < pages; i++) {
			ImageView pageIndicatorImage = new ImageView(this);
			if (i == currentPage) {
				pageIndicatorImage.setImageResource(R.drawable.selected_dot);
			} else {
				pageIndicatorImage.setImageResource(R.drawable.emptydot);
			}

			// Set Layout Params for our image view
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Leaves a 2-pixel gap on the left and right of each dot.
			params.setMargins(2, 0, 2, 0);

			// Add the image view to the view
			pageIndicator.addView(pageIndicatorImage, params);

			pageDots.add(pageIndicatorImage);

		}

		// Opens on the first page, matching the highlighted dot and the "Monthly" subtitle set in
		// onCreate.
		viewPager.setCurrentItem(0);
	}

	public void onLeaderboardLoadFailure() {
		clearProgressDialog();
		showDialog(LOAD_ERROR);
	}

	public void onAuthFailure() {
		clearProgressDialog();
		showDialog(INVALID_TOKEN);
	}
}

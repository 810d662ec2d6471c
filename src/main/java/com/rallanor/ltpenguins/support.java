/*
 * Support screen with two tappable rows. One opens a help page in a browser and closes this
 * activity. The other looks for an installed app whose send activity matches a known compose
 * activity and starts it with prefilled text. When none is found it shows a message dialog, and
 * that dialog's operation code leads msgDialogClick back to the help page. Each tap on the tweet
 * row rebuilds the known list and rescans installed activities.
 */
package com.rallanor.ltpenguins;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.rallanor.fanadvantage.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class support extends LTActivityBase implements View.OnClickListener {

	final static int MSG_DIALOG_OPEN_ZENDESK = 1;

	/**
	 * Maps a display name to a fully qualified compose activity class; only the values are
	 * consulted when matching.
	 */
	private HashMap<String, String> knownTwitterClients;
	/**
	 * Holds matched activities keyed by class name, so two apps exposing the same class name leave
	 * only one entry.
	 */
	private HashMap<String, ActivityInfo> foundTwitterClients;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.support);

		RelativeLayout ns = (RelativeLayout) findViewById(R.id.support_emaillayout);

		ns.setOnClickListener(this);

		RelativeLayout tw = (RelativeLayout) findViewById(R.id.support_tweetlayout);

		tw.setOnClickListener(this);

		
	}

	public void onClick(View v) {

		if (v.getId() == R.id.support_emaillayout) {

			showZenDesk();

		} else if (v.getId() == R.id.support_tweetlayout) {

			ComponentName targetComponent = getTwitterClientComponentName();
			if (targetComponent != null) {
				Intent intent = new Intent(Intent.ACTION_SEND);

				intent.setComponent(targetComponent);
				// The client whose class name contains the one listed prefix gets its own MIME
				// type; all others receive text/plain.
				intent.setType(targetComponent.getClassName().contains(
						"com.twidroid") ? "application/twitter" : "text/plain");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, "@LThelp ");
				startActivity(intent);
			} else {
				showMsg("Sorry",
						"We can't find a Twitter client to send this tweet. Try to email us.",
						MSG_DIALOG_OPEN_ZENDESK);
			}
		}

	}

	protected void msgDialogClick(int operation) {

		// Only the code passed with the no-client message opens the help page; other codes are
		// ignored here.
		if (operation == MSG_DIALOG_OPEN_ZENDESK) {

			showZenDesk();

		}
	}

	private void showZenDesk() {
		
		// open the help page in a browser
		Uri u = Uri.parse(getString(R.string.help_email_url));
        Intent intent=new Intent(Intent.ACTION_VIEW,u);
        startActivity(intent);
        // finish closes this screen after the browser is launched, so returning from the browser
        // skips it.
        finish();
	}

	private void buildKnownTwitterClientsList() {
		knownTwitterClients = new HashMap<String, String>();
		knownTwitterClients.put("Twitter",
				"com.twitter.android.PostActivity");
		knownTwitterClients.put("UberSocial",
				"com.twidroid.activity.SendTweet");
		knownTwitterClients.put("TweetDeck",
				"com.tweetdeck.compose.ComposeActivity");
		knownTwitterClients.put("Seesmic", "com.seesmic.ui.Composer");
		knownTwitterClients.put("TweetCaster",
				"com.handmark.tweetcaster.ShareSelectorActivity");
		knownTwitterClients.put("Plume",
				"com.levelup.touiteur.appwidgets.TouiteurWidgetNewTweet");
		knownTwitterClients.put("Twicca", "jp.r246.twicca.statuses.Send");
	}

	public boolean detectTwitterClients() {

		buildKnownTwitterClientsList();
		foundTwitterClients = new HashMap<String, ActivityInfo>();

		// Create the intent and set the MIME type
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		// Find all Twitter clients
		// Then determine if any of them match any of the clients we know

		PackageManager pm = getPackageManager();
		// Lists every activity that accepts a plain-text send; each is kept only if its class name
		// equals one of the known values, whatever its package.
		List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);

		int len = activityList.size();

		for (int i = 0; i < len; i++) {
			ResolveInfo app = activityList.get(i);
			ActivityInfo activity = app.activityInfo;

			if (knownTwitterClients.containsValue((activity.name))) {
				foundTwitterClients.put(activity.name, activity);
			}
		}

		return false;
	}

	public ComponentName getTwitterClientComponentName() {
		ComponentName result = null;

		detectTwitterClients();

		if (foundTwitterClients.size() > 0) {

			ActivityInfo tweetActivity = null;
			Iterator<Map.Entry<String, ActivityInfo>> iterator = foundTwitterClients
					.entrySet().iterator();
			// HashMap order is unspecified, so with several matches the chosen client is whichever
			// entry iteration yields first, not a fixed preference.
			if (iterator.hasNext()) {
				Map.Entry<String, ActivityInfo> entry = iterator.next();
				tweetActivity = entry.getValue();
			}

			// Only the class & package name from tweetActivity are needed
			result = new ComponentName(
					tweetActivity.applicationInfo.packageName,
					tweetActivity.name);

		}
		return result;
	}

}

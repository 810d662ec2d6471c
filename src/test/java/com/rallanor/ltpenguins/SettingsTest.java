/*
 * Covers the settings and support screens: logging out, the help link, tweeting with and without a
 * Twitter client, and the terms page. Screens are launched and clicked in Robolectric, and
 * outgoing intents are read from the activity shadows instead of being started. Logout is checked
 * across two activities: settings finishes with LoginRequiredResult, that result is fed back to
 * home, and home must then open the login screen.
 */
package com.rallanor.ltpenguins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.ListView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.dashboard.PensPointsHomeActivity;

import org.junit.Test;

public class SettingsTest extends AppTestBase {

	@Test
	public void logOutClearsTokenAndHomeOpensLogin() {
		logInDemo();
		PensPointsHomeActivity home = launch(PensPointsHomeActivity.class);
		waitUntil("home loaded", () -> texts(home).contains("Pat Demo"));
		((ListView) home.findViewById(R.id.main_drawer_list)).performItemClick(null, 10, 10);
		// Settings is started for a result, and that result is how the logout reaches home.
		Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
		PensPointsSettings settings = launch(PensPointsSettings.class, open);
		settings.findViewById(R.id.settings_logout).performClick();
		assertNull(token());
		assertTrue(settings.isFinishing());
		assertEquals(LTDrawerActivityBase.LoginRequiredResult, shadowOf(settings).getResultCode());
		// Robolectric does not route results between activities, so the result is handed to home
		// by hand.
		shadowOf(home).receiveResult(open, shadowOf(settings).getResultCode(), null);
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpOpensHelpPage() {
		support s = launch(support.class);
		s.findViewById(R.id.support_emaillayout).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(s.getString(R.string.help_email_url), i.getDataString());
	}

	@Test
	public void tweetWithoutClientSaysSoThenOffersHelpPage() {
		support s = launch(support.class);
		s.findViewById(R.id.support_tweetlayout).performClick();
		waitUntil("the message", () -> dialog(s) != null);
		// No activity handles the send intent here, so a message dialog appears and nothing is
		// started until it is closed; closing it then opens the help URL.
		assertTrue(texts(dialog(s)).contains("We can't find a Twitter client"));
		assertNull(shadowOf(s).peekNextStartedActivity());
		dialog(s).findViewById(R.id.custom_message_close).performClick();
		assertEquals(s.getString(R.string.help_email_url), shadowOf(s).getNextStartedActivity().getDataString());
	}

	@Test
	public void tweetGoesToInstalledTwitterClient() throws Exception {
		ComponentName tw = new ComponentName("com.twitter.android", "com.twitter.android.PostActivity");
		IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
		f.addDataType("text/plain");
		// Registers a fake Twitter activity with an ACTION_SEND text/plain filter, so the package
		// manager resolves the tweet intent to it.
		shadowOf(context().getPackageManager()).addActivityIfNotPresent(tw);
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(tw, f);
		support s = launch(support.class);
		s.findViewById(R.id.support_tweetlayout).performClick();
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(tw, i.getComponent());
		assertEquals("text/plain", i.getType());
		assertEquals("@LThelp ", i.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void termsShownInWebPage() throws Exception {
		PensPointsSettings settings = launch(PensPointsSettings.class);
		settings.findViewById(R.id.settings_terms).performClick();
		Intent i = shadowOf(settings).peekNextStartedActivity();
		// The terms screen is launched with the title in the intent's action and the URL in its
		// type; the web screen must read both back from those fields.
		assertEquals(context().getString(R.string.terms_title), i.getAction());
		assertEquals(context().getString(R.string.terms_url), i.getType());
		Activity web = follow(settings);
		assertEquals(WebDspHtml.class, web.getClass());
		assertEquals(i.getAction(), ((WebDspHtml) web).getSupportActionBar().getTitle().toString());
		assertEquals(i.getType(), shadowOf((WebView) web.findViewById(R.id.webviewforhtml_webView)).getLastLoadedUrl());
	}
}

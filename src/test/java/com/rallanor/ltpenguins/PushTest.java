/*
 * Simulates a cloud-messaging push end to end. deliver broadcasts the RECEIVE intent, checks that
 * the receiver started GCMIntentService, runs that service's handler on the same intent and
 * returns the notifications that were posted. The main test then taps the notification, goes
 * through the splash screen to the home screen, and closes the message dialog and each prize
 * dialog in turn. The rewards must name real bank rows, so the test first redeems a keyword to
 * obtain a second row id from the server.
 */
package com.rallanor.ltpenguins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.dashboard.HomeTest;
import com.rallanor.ltpenguins.loader.KeywordLoader;
import com.rallanor.ltpenguins.loader.delegate.KeywordDelegate;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

	private static List<Notification> deliver(Intent push) {
		// Adds the package name as a category before broadcasting; idling the main looper
		// afterwards lets the receiver run.
		context().sendBroadcast(push.addCategory(context().getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// onHandleIntent is called directly, so the push is handled synchronously on the test
		// thread before the notifications are read.
		Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void pushShowsNotificationMessageAndRewards() throws Exception {
		logInDemo();
		// A one-element array lets the anonymous delegate hand back the row id; it stays null
		// until the keyword answer arrives.
		String[] row = new String[1];
		new KeywordLoader(token(), "HOTDOG", new KeywordDelegate() {
			public void onKeywordLoaded(JSONObject result) { row[0] = result.optJSONArray("earned").optJSONObject(0).optString("rowid"); }
			public void onKeywordFailure(String msg) {}
			public void onAuthFailure(String msg) {}
		}, context().getResources()).execute((Void) null);
		waitUntil("a second bank entry", () -> row[0] != null);

		// The rewards extra is a JSON array of row_id/reward_id pairs: the seeded row 1001 and the
		// row just earned through the keyword.
		List<Notification> shown = deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Thanks for coming!")
				.putExtra("title", "Game night").putExtra("retid", "7")
				.putExtra("rewards", "[{\"row_id\":\"1001\",\"reward_id\":\"101\"},{\"row_id\":\"" + row[0] + "\",\"reward_id\":\"201\"}]"));
		assertEquals(1, shown.size());
		// The notification title carries the message text rather than the title extra; the title
		// extra appears only in the home dialog below.
		assertEquals("Thanks for coming!", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		SplashScreen splash = launch(SplashScreen.class, tap);
		// Advances the main looper by three seconds so that the splash screen's delayed hand-off
		// to the next activity fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		FragmentActivity home = (FragmentActivity) follow(splash);
		waitUntil("message", () -> HomeTest.shows(home, "Game night\nThanks for coming!"));
		dialog(home).findViewById(R.id.custom_message_close).performClick();
		waitUntil("hot dog", () -> HomeTest.shows(home, "You earned Free Hot Dog!"));
		dialog(home).findViewById(R.id.scan_screen_close).performClick();
		waitUntil("water bottle", () -> HomeTest.shows(home, "You earned Team Water Bottle!"));
		dialog(home).findViewById(R.id.scan_screen_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the last dialog is closed, no fragment is left on the back stack, so pressing back
		// must finish the home activity.
		assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void otherMessageTypesPostNoNotification() {
		// A message_type other than a plain message must post nothing, even though a message extra
		// is present.
		assertTrue(deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages")
				.putExtra("message", "x")).isEmpty());
	}
}

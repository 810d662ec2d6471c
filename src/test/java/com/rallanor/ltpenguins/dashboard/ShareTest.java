/*
 * Covers sharing a prize from its dialog to Facebook and Twitter. Each test reaches the prize
 * dialog through pushedPrize, which opens home with push extras, closes the message dialog and
 * waits for the Team Water Bottle prize. A successful share shows a thanks message. The test then
 * confirms it by registering the same share again with ShareRegistration, which is expected to
 * fail. The static Facebook session is cleared before each test, and the Twitter cases install
 * fake share apps in the package manager.
 */
package com.rallanor.ltpenguins.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.facebook.Session;
import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.AppTestBase;
import com.rallanor.ltpenguins.loader.ShareRegistration;
import com.rallanor.ltpenguins.loader.delegate.ShareRegistraionDelegate;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class ShareTest extends AppTestBase {

	/**
	 * Set by pushedPrize and read by the later helpers, so pushedPrize must be called first in
	 * each test.
	 */
	private PensPointsHomeActivity home;

	// The Facebook session is static and outlives a test.
	@Before
	public void noFacebookSession() throws Exception {
		// Reflection clears the private static activeSession, so each test starts without an open
		// session.
		Field f = Session.class.getDeclaredField("activeSession");
		f.setAccessible(true);
		f.set(null, null);
	}

	// The demo account's seeded bank entry 1001 (Team Water Bottle), shown through a push.
	private View pushedPrize() {
		logInDemo();
		home = HomeTest.loadedHome(new Intent(context(), PensPointsHomeActivity.class).putExtra("pushMessage", "Enjoy")
				.putExtra("earnedRewards", "[{\"row_id\":\"1001\",\"reward_id\":\"101\"}]"));
		dialog(home).findViewById(R.id.custom_message_close).performClick();
		waitUntil("prize dialog", () -> HomeTest.shows(home, "You earned Team Water Bottle!"));
		return dialog(home);
	}

	private void waitForThanks() {
		waitUntil("thanks", () -> HomeTest.shows(home, "Thanks for sharing!"));
	}

	private static void installShareApp(String pkg) throws Exception {
		// Adds a fake composer activity to the given package, filtered for ACTION_SEND text/plain
		// in the default category so that a send intent can resolve to it.
		ComponentName app = new ComponentName(pkg, pkg + ".ComposerActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(context().getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(context().getPackageManager()).addIntentFilterForActivity(app, filter);
	}

	private static boolean shareAccepted(int type) {
		// Stays null until the delegate answers; it becomes true on onShared and false on
		// onShareFailed.
		Boolean[] ok = new Boolean[1];
		// Registers the given share type against bank row 1001; type 2 follows the Facebook tests
		// and type 3 follows the Twitter test.
		new ShareRegistration(token(), type, 1, 1001, new ShareRegistraionDelegate() {
			public void onShared(String link) { ok[0] = true; }
			public void onShareFailed() { ok[0] = false; }
		}, context().getResources()).execute((Void) null);
		waitUntil("share answer", () -> ok[0] != null);
		// Unboxes the Boolean; waitUntil has already ensured it is no longer null.
		return ok[0];
	}

	@Test
	public void facebookShareIsRegistered() {
		pushedPrize().findViewById(R.id.fb_share).performClick();
		waitForThanks();
		assertFalse(shareAccepted(2));
	}

	@Test
	public void cancelledFacebookLoginLetsTheUserTryAgain() {
		View prize = pushedPrize();
		// Makes the next Facebook login report a cancel; after that the spinner must close and the
		// share button must be usable again.
		Session.cancelNextLogin = true;
		prize.findViewById(R.id.fb_share).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		waitUntil("the spinner gone", () -> !spinner.isShowing());
		assertTrue(prize.findViewById(R.id.fb_share).isEnabled());
		prize.findViewById(R.id.fb_share).performClick();
		waitForThanks();
	}

	@Test
	public void openSessionWithoutPublishPermissionPostsOnceGranted() {
		View prize = pushedPrize();
		// Opens a session before share is clicked; the post must still complete, and the spinner
		// must close before the thanks message.
		Session.openActiveSession(context(), null, true, (session, state, e) -> {});
		prize.findViewById(R.id.fb_share).performClick();
		Dialog spinner = ShadowDialog.getLatestDialog();
		waitForThanks();
		assertFalse(spinner.isShowing());
		assertFalse(shareAccepted(2));
	}

	@Test
	public void twitterShareIsRegistered() throws Exception {
		installShareApp("com.example.mail");
		installShareApp("com.twitter.android");
		pushedPrize().findViewById(R.id.twitter_share).performClick();
		IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		// The request wraps the real send intent in EXTRA_INTENT, and that intent must target the
		// Twitter package even though a mail app also matches.
		Intent tweet = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", tweet.getPackage());
		assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("Team Water Bottle"));
		// Returning RESULT_OK by hand is what makes home show the thanks message.
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
		waitForThanks();
		assertFalse(shareAccepted(3));
	}

	@Test
	public void withoutTwitterAppTheUserIsTold() throws Exception {
		installShareApp("com.example.mail");
		pushedPrize().findViewById(R.id.twitter_share).performClick();
		// With only the mail app installed, nothing is started for a result and a message is shown
		// instead.
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		waitUntil("no twitter", () -> HomeTest.shows(home, "No Twitter app is installed."));
	}
}

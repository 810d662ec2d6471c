package com.rallanor.ltpenguins;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.loader.LoginLoader;
import com.rallanor.ltpenguins.loader.delegate.UserAuthenticationDelegate;
import com.rallanor.server.StandInServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against a fresh server stand-in on the port R.string.server_url names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Because the port comes from the app's own server_url, loaders reach this server
		// unchanged; Uri.getPort gives -1 when the URL names no port.
		server = StandInServer.start(Uri.parse(context().getString(R.string.server_url)).getPort());
	}

	@After
	public void stopServer() {
		// Runs after every test, including failing ones, which frees the port for the next test.
		server.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		// Same file the app uses, so tests see exactly what the loaders saved.
		return context().getSharedPreferences(context().getString(R.string.signupdetails), Context.MODE_PRIVATE);
	}

	protected static String token() {
		// null until a log-in or sign-up has stored a token.
		return prefs().getString(context().getString(R.string.access_token), null);
	}

	/** Idles the main looper until the condition holds (loaders run on real threads). */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		// 200 rounds of 100 ms looper time and 25 ms real sleep: about 20 s of simulated time and
		// 5 s of wall time before the test fails.
		for (int i = 0; i < 200; i++) {
			// Idling first lets results posted by loader threads run before the condition is
			// checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// Real sleep gives loader threads time to work, since idling the looper does not
				// wait for them.
				Thread.sleep(25);
			} catch (InterruptedException e) {
				// Wrapped because this helper declares no checked exceptions.
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Logs the demo account in through the app's own loader, which stores the token. */
	protected static void logInDemo() {
		// Error and failure callbacks fail the test at once; the success callbacks do nothing
		// because the token check below is the signal.
		new LoginLoader(context(), "demo@fans.test", "demo123", new UserAuthenticationDelegate() {
			public void onUserAutheticationSuccess(String id, boolean auth) {}
			public void onUserAuthenticationError(String msg) { fail(msg); }
			public void onUserAuthenticationFailure(String msg) { fail(msg); }
			public void onUserCreatedSuccess(String id, boolean auth) {}
			public void onAuthFailure() { fail(); }
		}).execute((Void) null);
		waitUntil("the token", () -> token() != null);
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(context(), type));
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() creates, starts, resumes and makes the activity visible, so it is fully shown on
		// return.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Launches the activity that the given one started last. */
	protected static Activity follow(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so a second follow from the same
		// activity gets the one after it.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from, next);
		// Needs an intent with an explicit component; launching with the same intent keeps its
		// extras.
		return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** The view of the dialog an LTActivityBase shows (tag "dialog"), or null. */
	protected static View dialog(android.support.v4.app.FragmentActivity a) {
		android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("dialog");
		// Also null while the fragment has no view yet.
		return f == null ? null : f.getView();
	}

	/** The visible texts under a view, one per line. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	protected static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static void collect(View v, StringBuilder sb) {
		// Hidden views and everything under them are left out, matching what the user sees.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Unlike Start.printTexts, hints are not collected, so empty fields add nothing.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}

package com.rallanor.ltpenguins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.dashboard.PensPointsHomeActivity;
import com.rallanor.ltpenguins.leaderboard.EarnPointsActivity;

import org.junit.Test;

public class AuthTest extends AppTestBase {

	/**
	 * Sets the field's text directly, without key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the button; home must open and show the user's name. */
	private static void homeAfter(LoginActivity login, int button, String name) throws Exception {
		login.findViewById(button).performClick();
		// peek rather than get, so that follow can still take the intent.
		waitUntil("home started", () -> shadowOf(login).peekNextStartedActivity() != null);
		// The login screen must already be finishing by the time home is started.
		assertTrue(login.isFinishing());
		Activity home = follow(login);
		assertEquals(PensPointsHomeActivity.class, home.getClass());
		waitUntil("the name on home", () -> texts(home).contains(name));
	}

	@Test
	public void signUpOpensHomeWithStoredToken() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		// Non-ASCII names check that the text survives the trip to the server and back onto home.
		type(login, R.id.signup_first_name, "Zoë");
		type(login, R.id.signup_last_name, "Müller");
		type(login, R.id.signup_email, "zoe@fans.test");
		type(login, R.id.signup_password, "pw1");
		homeAfter(login, R.id.signup_button, "Zoë Müller");
		assertNotNull(token());
	}

	@Test
	public void demoLogInOpensHome() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_email, "demo@fans.test");
		type(login, R.id.login_password, "demo123");
		homeAfter(login, R.id.login_button, "Pat Demo");
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_email, "demo@fans.test");
		type(login, R.id.login_password, "nope");
		login.findViewById(R.id.login_button).performClick();
		// The server's own message must appear in the dialog, not only some error.
		waitUntil("the message", () -> dialog(login) != null && texts(dialog(login)).contains("Wrong email or password"));
		// No started activity, no finish and no token: a refused log-in leaves the screen and
		// preferences as they were.
		assertNull(shadowOf(login).peekNextStartedActivity());
		assertFalse(login.isFinishing());
		assertNull(token());
	}

	@Test
	public void refusedTokenShowsAuthorizationErrorAndClosesWith120() {
		// commit, not apply, so the value is written before the activity reads it.
		prefs().edit().putString(context().getString(R.string.access_token), "bogus").commit();
		EarnPointsActivity earn = launch(EarnPointsActivity.class);
		waitUntil("the error", () -> dialog(earn) != null && texts(dialog(earn)).contains("Authorization Error"));
		dialog(earn).findViewById(R.id.custom_error_close).performClick();
		// Closing the error must finish the screen and set the result code to LoginRequiredResult.
		assertTrue(earn.isFinishing());
		assertEquals(LTDrawerActivityBase.LoginRequiredResult, shadowOf(earn).getResultCode());
	}

	@Test
	public void spinnerClearedRightAfterItIsShownCloses() {
		LoginActivity login = launch(LoginActivity.class);
		// Clearing right after showing checks that the spinner's fragment is still removed once
		// pending transactions run.
		login.showProgressDialog(R.string.login_progress_title, R.string.login_progress_msg);
		login.clearProgressDialog();
		// Runs the fragment transactions posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(login.getSupportFragmentManager().findFragmentByTag("progress"));
	}

	@Test
	public void homeWithRefusedTokenGoesToLogin() {
		prefs().edit().putString(context().getString(R.string.access_token), "bogus").commit();
		PensPointsHomeActivity home = launch(PensPointsHomeActivity.class);
		// Home, given a refused token, must start LoginActivity on its own.
		waitUntil("login started", () -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
	}
}

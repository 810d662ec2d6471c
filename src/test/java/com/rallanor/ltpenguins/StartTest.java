/*
 * Checks where the splash screen leads after its delay: to the login screen when no access token
 * is stored, and to the home screen after the demo login. Both tests idle the main looper for
 * three seconds so that the delayed start fires.
 */
package com.rallanor.ltpenguins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void splashWithoutTokenLeadsToLogin() throws Exception {
		SplashScreen splash = launch(SplashScreen.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity next = follow(splash);
		assertEquals(LoginActivity.class, next.getClass());
	}

	@Test
	public void splashWithTokenLeadsHome() throws Exception {
		logInDemo();
		SplashScreen splash = launch(SplashScreen.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(com.rallanor.ltpenguins.dashboard.PensPointsHomeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}

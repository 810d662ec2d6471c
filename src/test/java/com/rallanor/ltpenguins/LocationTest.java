/*
 * Drives the app's location listener directly with hand-built fixes and checks which fix ends up
 * in the shared preferences. It also checks that the splash screen registers that listener. Each
 * fix carries its identity in the latitude, and the longitude is its negation, so assertStored
 * only needs the latitude to tell which fix won. The tests pin a selection rule built around a
 * two-minute window: outside the window the newer fix wins, and inside it accuracy and provider
 * decide.
 */
package com.rallanor.ltpenguins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;

/** MyApp's listener: registered by the splash screen; keeps the best recent fix in the prefs. */
public class LocationTest extends AppTestBase {

	/**
	 * T is a fixed base timestamp in milliseconds and MIN is one minute in milliseconds, so 3 *
	 * MIN falls outside the two-minute window and MIN falls inside it.
	 */
	private static final long T = 1700000000000L, MIN = 60000;

	private static MyApp app() {
		return (MyApp) context();
	}

	/** Feeds a fix whose latitude tells which one it is. */
	private static void fix(String provider, long time, float accuracy, double lat) {
		Location l = new Location(provider);
		l.setTime(time);
		l.setAccuracy(accuracy);
		l.setLatitude(lat);
		// The longitude is the negated latitude, which firstFixIsStored checks as "-40.5".
		l.setLongitude(-lat);
		app().locationListener.onLocationChanged(l);
	}

	private static void assertStored(double lat) {
		// The expected text comes from String.valueOf, so the stored value must match Java's
		// double formatting; for example, fix 2 is expected as "2.0".
		assertEquals(String.valueOf(lat), prefs().getString("mLatitude", null));
	}

	@Test
	public void splashRegistersListenerForBestEnabledProvider() {
		launch(SplashScreen.class);
		LocationManager lm = app().locationManager;
		// Asks the Robolectric manager for the best enabled provider with empty Criteria, so the
		// assertion follows whichever providers are enabled.
		String best = lm.getBestProvider(new Criteria(), true);
		assertTrue(shadowOf(lm).getLocationUpdateListeners(best).contains(app().locationListener));
	}

	@Test
	public void firstFixIsStored() {
		fix(LocationManager.GPS_PROVIDER, T, 20, 40.5);
		assertStored(40.5);
		assertEquals("-40.5", prefs().getString("mLongitude", null));
		assertEquals(T, prefs().getLong("mTime", 0));
	}

	@Test
	public void fixMoreThanTwoMinutesNewerWinsEvenIfLessAccurate() {
		fix(LocationManager.GPS_PROVIDER, T, 10, 1);
		fix(LocationManager.NETWORK_PROVIDER, T + 3 * MIN, 900, 2);
		assertStored(2);
	}

	@Test
	public void fixMoreThanTwoMinutesOlderLosesEvenIfMoreAccurate() {
		fix(LocationManager.GPS_PROVIDER, T, 100, 1);
		fix(LocationManager.GPS_PROVIDER, T - 3 * MIN, 5, 2);
		assertStored(1);
	}

	@Test
	public void moreAccurateFixWithinTwoMinutesWinsEvenIfOlder() {
		fix(LocationManager.GPS_PROVIDER, T, 100, 1);
		fix(LocationManager.NETWORK_PROVIDER, T - MIN, 50, 2);
		assertStored(2);
	}

	@Test
	public void newerFixWinsUnlessLessAccurateFromOtherProviderOrOver200mWorse() {
		// Fix 2 is newer and just as accurate, so it wins. Fix 3 is newer but 40 m worse and from
		// a different provider than stored fix 2, so 2 stays. Fix 4 is also 40 m worse but comes
		// from the same network provider, so it wins. Fix 5 is 250 m worse than fix 4, over the
		// 200 m limit, so 4 stays.
		fix(LocationManager.GPS_PROVIDER, T, 10, 1);
		fix(LocationManager.NETWORK_PROVIDER, T + MIN, 10, 2);
		assertStored(2);
		fix(LocationManager.GPS_PROVIDER, T + MIN + 1000, 50, 3);
		assertStored(2);
		fix(LocationManager.NETWORK_PROVIDER, T + MIN + 2000, 50, 4);
		assertStored(4);
		fix(LocationManager.NETWORK_PROVIDER, T + MIN + 3000, 300, 5);
		assertStored(4);
	}
}

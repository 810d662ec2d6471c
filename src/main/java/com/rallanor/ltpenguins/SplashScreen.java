package com.rallanor.ltpenguins;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.dashboard.PensPointsHomeActivity;

/**
 * Launcher screen: registers the location listener, then opens home (token stored) or log in.
 */
public class SplashScreen extends SherlockFragmentActivity {

	private static final String tag = "SplashScreen";
	/**
	 * Milliseconds before SplashScreenTask runs.
	 */
	private static final long SplashDelay = 1500;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Backed out of the splash before the delay ran out: open nothing.
			if(!isFinishing()) {
				openNext();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		getSupportActionBar().hide();
		registerLocation();
		handler.postDelayed(new SplashScreenTask(this), SplashDelay);
	}

	private void registerLocation() {
		MyApp app = (MyApp) getApplication();
		app.criteria = new Criteria();
		// true limits the choice to enabled providers. Null means none is enabled, and no updates
		// are requested.
		String provider = app.locationManager.getBestProvider(app.criteria, true);
		if(provider != null) {
			try {
				// Updates come at least 60000 ms (one minute) and 50 m apart.
				app.locationManager.requestLocationUpdates(provider, 60000, 50, app.locationListener);
			} catch(SecurityException e) {
				// Without the permission the splash still goes on to the next screen.
				Log.e(tag, "No location permission. Error: " + e);
			}
		}
	}

	private void openNext() {
		SharedPreferences signupdetails = getSharedPreferences(getString(R.string.signupdetails), 0);
		Intent i;
		// Only the token's presence is checked here. An invalid token is caught later, when the
		// home screen's load fails.
		if(signupdetails.getString(getString(R.string.access_token), null) != null) {
			i = new Intent(this, PensPointsHomeActivity.class);
			// Push extras (retid, pushTitle, pushMessage, earnedRewards) go on to the home screen.
			i.putExtras(getIntent());
		} else {
			i = new Intent(this, LoginActivity.class);
		}
		startActivity(i);
		// finish removes the splash so Back does not return to it.
		finish();
	}
}

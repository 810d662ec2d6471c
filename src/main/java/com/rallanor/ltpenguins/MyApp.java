/*
 * Application object for the process. onCreate gets the LocationManager, creates the location
 * listener, gives the shared ImageLoader memory and disk caching as default display options, and
 * primes the cached user agent. The listener copies every non-null fix into the static m-prefixed
 * fields. It persists a fix to the signupdetails preferences only when it judges it better than
 * the stored one, weighing age, accuracy and provider. getUserAgent and getAppVersion read package
 * details, falling back to fixed values or -1 when the lookup fails.
 */
package com.rallanor.ltpenguins;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.rallanor.fanadvantage.R;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApp extends Application {
	public LocationManager locationManager;
	public LocationListener locationListener;
	public Criteria criteria;
	/**
	 * 120000 ms, the window within which two fixes are compared on accuracy instead of age.
	 */
	private static final int TWO_MINUTES = 1000 * 60 * 2;
	/**
	 * These hold the latest fix received, whether or not it was saved; the strings stay empty
	 * until the first fix.
	 */
	public static String mLatitude = "";
	public static String mLongitude = "";
	public static float mAccuracy;
	public static String mProvider = "";
	public static long mTime;
	/**
	 * Static cache filled on the first getUserAgent call and reused afterwards.
	 */
	public static String userAgent;
	private SharedPreferences signupdetails;
	private Resources resources;

	public MyApp() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		/* Use the LocationManager class to obtain GPS locations */
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new MyLocationListener();

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions).build();
		// The singleton is initialised once here, so these defaults apply to every later display
		// call that passes no options of its own.
		ImageLoader.getInstance().init(config);

		//Prime our useragent cache
		getUserAgent();
	}

	/**
	 * Null-safe equality in which two null providers count as the same.
	 */
	private boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	private class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			if (loc != null) {
				// The static fields are updated before the comparison, so they track the newest
				// fix even when it is not persisted.
				mLatitude = String.valueOf(loc.getLatitude());
				mLongitude = String.valueOf(loc.getLongitude());
				mAccuracy = loc.getAccuracy();
				mProvider = String.valueOf(loc.getProvider());
				mTime = loc.getTime();
				boolean locationChanged = false;
				resources = getResources();
				signupdetails = getSharedPreferences(
						resources.getString(R.string.signupdetails),
						Context.MODE_PRIVATE);

				long oldTime = signupdetails.getLong("mTime", 0);
				float oldAccuracy = signupdetails.getFloat("mAccuracy", 0);

				// Determines whether the new Location reading is better than the stored Location fix
				String oldProvider = signupdetails.getString("mProvider", "null");
				// A stored time of 0 means no fix has been saved yet, so the first fix is always
				// written.
				if (oldTime == 0) // No stored location yet, update the first time
					locationChanged = true;
				else {
					// Check whether the new location fix is newer or older
					long timeDelta = loc.getTime() - oldTime;
					// Fixes more than two minutes newer always win, and fixes more than two
					// minutes older always lose; only those within the window fall through to the
					// accuracy checks below.
					boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
					boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
					boolean isNewer = timeDelta > 0;
					// If it's been more than two minutes since the current location, use the new location
					// because the user has likely moved
					if (isSignificantlyNewer) {
						locationChanged = true;
					// If the new location is more than two minutes older, it must be worse
					} else if (isSignificantlyOlder)
						locationChanged = false;
					else 
					{
						// Check whether the new location fix is more or less accurate
 						int accuracyDelta = (int) (loc.getAccuracy() - oldAccuracy);
						// The accuracy difference is truncated to int, so gaps under one metre
						// count as equal. For example, 10.4 against 10.0 gives 0, which is neither
						// more nor less accurate.
						boolean isLessAccurate = accuracyDelta > 0;
						boolean isMoreAccurate = accuracyDelta < 0;
						boolean isSignificantlyLessAccurate = accuracyDelta > 200;
						// Check if the old and new location are from the same provider
						boolean isFromSameProvider = isSameProvider(loc.getProvider(), oldProvider);
						// Determine location quality using a combination of timeliness, accuracy, and provider
						if (isMoreAccurate) 
						{
							// Example: the stored fix is at T with accuracy 50 from gps. A gps fix
							// at T+60 s with accuracy 120 is in the window, 70 worse, newer,
							// within the 200 slack and from the same provider, so it is saved. The
							// same fix from another provider is not saved.
							locationChanged = true;
						} else if (isNewer && !isLessAccurate)
							locationChanged = true;
						else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
							locationChanged = true;
					}
				}

				if (locationChanged) {
					SharedPreferences.Editor editor1 = signupdetails.edit();
					editor1.putString("mLatitude", mLatitude);
					editor1.putString("mLongitude", mLongitude);
					editor1.putFloat("mAccuracy", mAccuracy);
					editor1.putString("mProvider", mProvider);
					editor1.putLong("mTime", mTime);
					// commit writes the preferences synchronously on the calling thread.
					editor1.commit();
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	}

	public String getUserAgent() 
	{
		String ret;
		
		// Built only once; any part the package lookup cannot supply keeps the fallback value set
		// just below.
		if(userAgent == null)
		{
			String app = "SFA";
			String version = "0.9.5";
			String vCode = "6";
			PackageManager pm = getPackageManager();
			ApplicationInfo ai = null;
			PackageInfo pi = null;
			try {
				ai = pm.getApplicationInfo(this.getPackageName(), 0);
				pi = pm.getPackageInfo(this.getPackageName(), 0);
			} catch (Exception e){ ai = null; }
			if (ai != null){app = pm.getApplicationLabel(ai).toString();}
			if (pi != null){version = pi.versionName; vCode = Integer.toString(pi.versionCode);}
			// Gives, for example, "Android: <label> v:<versionName>/<versionCode> <manufacturer>
			// <model> <release>".
			userAgent = "Android: " + app + " v:" + version + "/" + vCode + " " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE;
			// The Crashlytics DeviceInfo key is set only when the string is first built.
			Crashlytics.setString("DeviceInfo", "" + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE);
		}
		
		ret = userAgent;
		Log.i("MyApp", "getUserAgent returning: " + ret);
		return ret;
	}
	

	
	public int getAppVersion()
	{
		// Returns -1 when the package lookup throws.
		int ret = -1;
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try { pi = pm.getPackageInfo(this.getPackageName(), 0); } catch (Exception e){}
		if (pi != null){ret = pi.versionCode;}
		return ret;

	}
	

}

// Stand-in for the Crashlytics crash-report SDK: logs to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
	private static final String tag = "Crashlytics";

	public static void setString(String key, String value) {
		Log.i(tag, key + ": " + value);
	}

	public static void log(String msg) {
		Log.i(tag, msg);
	}

	public static void log(int priority, String logTag, String msg) {
		Log.println(priority, logTag, msg);
	}

	/**
	 * Only logged; the SDK records a non-fatal report.
	 */
	public static void logException(Throwable throwable) {
		Log.e(tag, "logException", throwable);
	}
}

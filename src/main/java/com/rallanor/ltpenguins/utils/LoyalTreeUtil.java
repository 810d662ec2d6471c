/*
 * Collects app helpers: a device id and connectivity check, stream reading, splitting the time
 * left until a date into days, hours and minutes, a share chooser limited to matching apps, and
 * HTTP GET and POST over TLS. Instance methods are reached through one lazily created instance
 * from getUtilInstance, and the rest are static. Requests are built with the two nested encoders:
 * doHttpGet appends the QueryStringEncoder string to the URL, and doHttpPost streams the
 * MessageBodyEncoder entity as the body. Both HTTP methods return the response body as text
 * whatever the status, and read it through StreamUtils.
 */
package com.rallanor.ltpenguins.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.rallanor.ltpenguins.MyApp;
import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.instrumentation.OkHttpInstrumentation;
import com.squareup.okhttp.OkHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class LoyalTreeUtil {

	/**
	 * Created on the first getUtilInstance call and returned by every later call.
	 */
	private static LoyalTreeUtil mLoyalTreeUtil;

	/**
	 * Current time and parsed expiry time in epoch milliseconds, overwritten on each
	 * calculateExpireDate call.
	 */
	private long milis1;
	private long milis2;
	/**
	 * Nothing in this class changes these, so they stay 0 and act as the defaults written into
	 * ExpDate.
	 */
	private int day = 0;
	private int hour = 0;
	private int min = 0;


	/**
	 * Days, hours and minutes at indexes 0, 1 and 2; the same array is returned by every call, so
	 * a later call overwrites a result a caller still holds.
	 */
	private int ExpDate[] = new int[3];

	public static LoyalTreeUtil getUtilInstance() {

		if (mLoyalTreeUtil == null) {
			mLoyalTreeUtil = new LoyalTreeUtil();
		}
		return mLoyalTreeUtil;
	}

    private LoyalTreeUtil() {

    }

    public String getDeviceId(Context context) {

		// Returns the ANDROID_ID value from secure settings.
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * True only when there is an active network that reports itself connected; false when there is
	 * none or when the lookup throws.
	 */
	public boolean networkStatus(Context context) {
		boolean status = false;
		try {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();

			if (activeNetworkInfo != null) {
				status = activeNetworkInfo.isConnected();
			}
		} catch (Exception ee) {
			Crashlytics.logException(ee);
			Log.e("LoyalTreeUtils", "Exceptionin getNetworkStatus. Error: " + ee,
					ee);
		}

		return status;
	}

	/**
	 * Decodes with the platform default charset and adds a newline after every line, the last one
	 * too; the stream is closed in all cases, and after an IOException the text read so far is
	 * returned.
	 */
	public String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Crashlytics.logException(e);
			Log.e("LoyalTreeUtils", "Exception in convertStreamToString. Error: " + e,
					e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Expects "yyyy-MM-dd HH:mm:ss" in the device's time zone; a date that fails to parse leaves
	 * all three values at 0.
	 */
	public int[] calculateExpireDate(String dateExp) {

		int timevalue = 0;

		// Reset first so that a parse failure or a short time left gives zeros and no values from
		// a previous call.
		ExpDate[0] = day;
		ExpDate[1] = hour;
		ExpDate[2] = min;

		Calendar c = Calendar.getInstance();
		milis1 = c.getTimeInMillis();

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date;
		try {
			date = dateFormat.parse(dateExp);

			c.setTime(date);
			milis2 = c.getTimeInMillis();

			// Integer division drops partial minutes, and an expiry in the past gives a negative
			// count.
			long diffMinutes = (milis2 - milis1) / (60 * 1000);

			// For example, 1530 minutes gives 30 minutes and 25 hours; 60 minutes or fewer, or a
			// negative count, leaves minutes and hours at 0.
			if (diffMinutes > 60) {
				ExpDate[2] = (int) (diffMinutes % 60);
				timevalue = (int) (diffMinutes / 60);
			}

			// Continuing the example, 25 hours gives 1 hour and 1 day; 24 hours or fewer stay as
			// hours with 0 days.
			if (timevalue > 24) {
				ExpDate[1] = timevalue % 24;
				ExpDate[0] = timevalue / 24;
			} else {
				ExpDate[1] = timevalue;
			}
		} catch (ParseException e1) {
            Crashlytics.logException(e1);
            Log.e("LoyalTreeUtils", "Exception in calculateExpireDate. Error: " + e1,
                    e1);
		}

		return ExpDate;

	}

	/**
	 * Returns a chooser offering only the apps whose package or activity name contains nameApp,
	 * sending the message as text and title and the image as a stream when one is given; returns
	 * null when no app matches.
	 */
	public static Intent share(String nameApp, Uri imagePath, String messageContent, Context c){


		Intent chooserIntent = null;

		List<Intent> targetedShareIntents = new ArrayList<Intent>();

		// All possible sharing Intents
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		if(imagePath!=null){
			share.setType("image/png");
		}
		else{
			share.setType("text/plain");
		}

		List<ResolveInfo> resInfo = c.getPackageManager().queryIntentActivities(share, 0);
		if(!resInfo.isEmpty()){
			for (ResolveInfo info : resInfo) {

				Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
				if(imagePath!=null){
					targetedShare.setType("image/*");
				}
				else{
					targetedShare.setType("text/plain");
				}

				// Only the app names are lowercased, so nameApp must be lowercase to match.
				if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {

					targetedShare.putExtra(Intent.EXTRA_TEXT, messageContent);
					targetedShare.putExtra(Intent.EXTRA_TITLE, messageContent);

					if(imagePath!=null){
						targetedShare.putExtra(Intent.EXTRA_STREAM,imagePath);
					}

					targetedShare.setPackage(info.activityInfo.packageName);
					targetedShareIntents.add(targetedShare);
				}

			}

			if (targetedShareIntents != null && targetedShareIntents.size() > 0) {
				// The first match becomes the chooser's main intent and the others go into its
				// initial intents.
				chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
			}

		}

		return chooserIntent;

	}

	public static MessageBodyEncoder bodyEncoder() {
		return new MessageBodyEncoder();
	}

	public static QueryStringEncoder queryEncoder() {
		return new QueryStringEncoder();
	}

	/**
	 * Sends the form entity as a POST body over a new OkHttp client per call, using a TLS context
	 * with the platform's default key and trust managers.
	 */
	public static String doHttpPost(String postUrl, UrlEncodedFormEntity params) throws IOException {
		OkHttpClient httpClient = new OkHttpClient();
		SSLContext sslContext;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, null);
		} catch (GeneralSecurityException e) {
			throw new AssertionError(); // The system has no TLS. Just give up.
		}
		httpClient.setSslSocketFactory(sslContext.getSocketFactory());

		HttpURLConnection conn = null;

		URL url = new URL(postUrl);
		try {
			conn = OkHttpInstrumentation.open(httpClient.open(url));

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("charset", "utf-8");
			conn.setRequestProperty("User-Agent", MyApp.userAgent);
			conn.setUseCaches(false);
			conn.setDoOutput(true);

			// Copies the encoded form bytes from the entity into the request body.
			StreamUtils.transfer(params.getContent(), conn.getOutputStream());
			conn.getOutputStream().flush();

			// A non-200 status does not throw; the error body is returned instead, so callers must
			// look at the content to tell success from failure.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return StreamUtils.getString(conn.getInputStream());
			} else {
				return StreamUtils.getString(conn.getErrorStream());
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Sends the token as a single "token" query parameter.
	 */
	public static String simpleHttpGet(String getUrl, String token) throws IOException {
		QueryStringEncoder encoder = queryEncoder();
		encoder.addParams("token", token);

		return doHttpGet(getUrl, encoder.getQueryString());
	}

	public static String doHttpGet(String getUrl, String queryString) throws IOException {
		OkHttpClient httpClient = new OkHttpClient();
		SSLContext sslContext;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, null);
		} catch (GeneralSecurityException e) {
			throw new AssertionError(); // The system has no TLS. Just give up.
		}
		httpClient.setSslSocketFactory(sslContext.getSocketFactory());
		HttpURLConnection conn = null;

		URL url;
		// A null or empty query adds no "?" to the URL.
		if(TextUtils.isEmpty(queryString)) {
			url = new URL(getUrl);
		}
		else {
			url = new URL(getUrl + "?" + queryString);
		}

		try {
			conn = OkHttpInstrumentation.open(httpClient.open(url));

			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("charset", "utf-8");
			conn.setRequestProperty("User-Agent", MyApp.userAgent);
			conn.setUseCaches(false);

			String response;
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				response = StreamUtils.getString(conn.getInputStream());
			} else {
				response = StreamUtils.getString(conn.getErrorStream());
			}

			// The query string may carry the token, so only the base url is logged
			Log.i("api", "url:" + getUrl + " response: " + response);
			return response;

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Builds a UTF-8 form-encoded POST body from name and value pairs, kept in the order they were
	 * added.
	 */
	public static class MessageBodyEncoder {
		private ArrayList<NameValuePair> paramBodyList = new ArrayList<NameValuePair>();

		/**
		 * Returns this so that calls can be chained; a repeated name is added again and not
		 * replaced.
		 */
		public MessageBodyEncoder addParams(String name, String value) {
			if (paramBodyList != null)
				paramBodyList.add(new BasicNameValuePair(name, value));

			return this;
		}

		public boolean hasParams() {
			return (paramBodyList != null && paramBodyList.size() > 0);
		}

		/**
		 * Returns null when no parameters were added or the encoding is not supported.
		 */
		public UrlEncodedFormEntity getBodyParams() {
			UrlEncodedFormEntity ret = null;
			if (paramBodyList != null && paramBodyList.size() > 0) {
				try {
					ret = new UrlEncodedFormEntity(paramBodyList, "UTF-8");

					// Reads the encoded body only to log it.
					String content = StreamUtils.getString(ret.getContent());
					Log.i("ApiUrl.MessageEncoder", "request content is " + content);
				} catch (UnsupportedEncodingException e) {
					ret = null;
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return ret;
		}
	}

	/**
	 * Builds a UTF-8 percent-encoded query string of name=value pairs joined by "&".
	 */
	public static class QueryStringEncoder {

		private ArrayList<NameValuePair> queryParamsList = new ArrayList<NameValuePair>();

		public QueryStringEncoder addParams(String name, String value) {
			if (queryParamsList != null)
				queryParamsList.add(new BasicNameValuePair(name, value));

			return this;
		}

		public boolean hasParams() {
			return (queryParamsList != null && queryParamsList.size() > 0);
		}

		/**
		 * Returns an empty string when no parameters were added, which doHttpGet treats as having
		 * no query.
		 */
		public String getQueryString() {
			String ret = "";
			if (queryParamsList != null && queryParamsList.size() > 0) {
				ret = URLEncodedUtils.format(queryParamsList, "UTF-8");
			}

			// The values may hold a token, so only the length is logged
			Log.i("ApiUrl.QueryEncoder", "getQueryString returning query of length: " + ret.length());
			return ret;
		}
	}
	
}

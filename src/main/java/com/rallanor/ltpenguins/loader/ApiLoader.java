/*
 * Base for the app's server calls. doInBackground builds a POST body or GET query from the token
 * and the subclass's name/value pairs, parses the JSON answer and keeps its status and message; it
 * calls parse only when the status is "ok". onPostExecute then dispatches on the stored status to
 * onOk, onAuthFailure, onProfileIncomplete or onFailure, and the middle two default to onFailure.
 * Any exception becomes status "error" with the exception's message.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.utils.LoyalTreeUtil;

import org.json.JSONObject;

/**
 * One server call: sends the token and name/value pairs, checks "status" and hands the
 * parsed answer or the error to the subclass on the main thread.
 */
abstract class ApiLoader<P, T> extends AsyncTask<P, Void, T> {

	static final Gson GSON = new Gson();

	private final String url;
	private final String token;
	private final boolean post;
	/**
	 * Written on the background thread and read in onPostExecute; it is package-private so
	 * subclasses can tell statuses apart in onFailure.
	 */
	String status;
	private String message;

	ApiLoader(String token, Resources r, String endpoint, boolean post) {
		this.url = r.getString(R.string.server_url) + endpoint;
		this.token = token;
		this.post = post;
	}

	static <X> X read(Object json, Class<X> type) {
		return GSON.fromJson(json.toString(), type);
	}

	/** Name/value pairs sent besides the token. */
	String[] params(P[] args) {
		// Overrides return names and values alternately, e.g. {"row_ids", "12,15"}. The length
		// must be even, because the loops read p[i + 1].
		return new String[0];
	}

	/** Reads an "ok" answer; runs in the background. */
	abstract T parse(JSONObject json) throws Exception;

	abstract void onOk(T result);

	abstract void onFailure(String msg);

	void onAuthFailure(String msg) {
		onFailure(msg);
	}

	void onProfileIncomplete(String msg) {
		onFailure(msg);
	}

	@Override
	protected T doInBackground(P... args) {
		try {
			String[] p = params(args);
			String response;
			if (post) {
				LoyalTreeUtil.MessageBodyEncoder body = LoyalTreeUtil.bodyEncoder();
				// POST leaves the token out when it is null, as during log in; GET adds it
				// unconditionally.
				if (token != null)
					body.addParams("token", token);
				for (int i = 0; i < p.length; i += 2)
					body.addParams(p[i], p[i + 1]);
				response = LoyalTreeUtil.doHttpPost(url, body.getBodyParams());
			} else {
				LoyalTreeUtil.QueryStringEncoder query = LoyalTreeUtil.queryEncoder().addParams("token", token);
				for (int i = 0; i < p.length; i += 2)
					query.addParams(p[i], p[i + 1]);
				response = LoyalTreeUtil.doHttpGet(url, query.getQueryString());
			}
			JSONObject json = new JSONObject(response);
			status = json.optString("status");
			// message stays null when the answer has no "message" field.
			message = json.optString("message", null);
			if ("ok".equals(status))
				return parse(json);
		} catch (Exception e) {
			Log.e("ApiLoader", "Exception calling " + url + ". Error: " + e, e);
			status = "error";
			message = e.getMessage();
		}
		return null;
	}

	@Override
	protected void onPostExecute(T result) {
		if ("ok".equals(status))
			onOk(result);
		else if ("invalid_token".equals(status))
			onAuthFailure(message);
		else if ("profile_incomplete".equals(status))
			onProfileIncomplete(message);
		else
			onFailure(message);
	}
}

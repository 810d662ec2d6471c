/*
 * POSTs credentials without a token. On an "ok" answer it stores the returned token in the signup
 * preferences, then reports the user id. The second constructor lets other endpoints reuse this
 * flow with their own field pairs. Status "failed" is reported as a failure; any other non-ok
 * status, exceptions included, is reported as an error.
 */
package com.rallanor.ltpenguins.loader;

import android.content.Context;
import android.content.res.Resources;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.loader.delegate.UserAuthenticationDelegate;

import org.json.JSONObject;

/**
 * Logs the user in and stores the token the server issues; answers with the user id.
 */
public class LoginLoader extends ApiLoader<Void, String> {

	private final Context context;
	private final String[] fields;
	final UserAuthenticationDelegate delegate;

	public LoginLoader(Context context, String email, String password, UserAuthenticationDelegate delegate) {
		this(context, "login", delegate, "email", email, "password", password);
	}

	LoginLoader(Context context, String endpoint, UserAuthenticationDelegate delegate, String... fields) {
		super(null, context.getResources(), endpoint, true);
		this.context = context;
		this.fields = fields;
		this.delegate = delegate;
	}

	@Override
	String[] params(Void[] args) {
		return fields;
	}

	@Override
	String parse(JSONObject json) throws Exception {
		Resources r = context.getResources();
		// The token is stored inside parse, so it is saved before onOk runs; a missing "token"
		// throws, and the call ends as an error.
		context.getSharedPreferences(r.getString(R.string.signupdetails), Context.MODE_PRIVATE).edit()
				.putString(r.getString(R.string.access_token), json.getString("token")).commit();
		return json.optString("user_id");
	}

	@Override
	void onOk(String userId) {
		delegate.onUserAutheticationSuccess(userId, true);
	}

	@Override
	void onFailure(String msg) {
		if ("failed".equals(status))
			delegate.onUserAuthenticationFailure(msg);
		else
			delegate.onUserAuthenticationError(msg);
	}
}

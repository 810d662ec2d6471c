/*
 * Loads the user's activity history from the "activity" endpoint, maps the response's "activity"
 * array into UserActivity objects and forwards the list, or the failure message, to a
 * UserActivityDelegate.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.UserActivityDelegate;
import com.rallanor.ltpenguins.model.UserActivity;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class UserActivityLoader extends ApiLoader<Void, List<UserActivity>> {

	private final UserActivityDelegate delegate;

	public UserActivityLoader(String token, UserActivityDelegate delegate, Resources r) {
		super(token, r, "activity", false);
		this.delegate = delegate;
	}

	@Override
	List<UserActivity> parse(JSONObject json) throws Exception {
		// A missing array key throws. The list returned is fixed-size and backed by the parsed
		// array.
		return Arrays.asList(read(json.getJSONArray("activity"), UserActivity[].class));
	}

	@Override
	void onOk(List<UserActivity> result) {
		delegate.onLoaded(result);
	}

	@Override
	void onFailure(String msg) {
		delegate.onLoadFailure(msg);
	}

	@Override
	void onAuthFailure(String msg) {
		delegate.onAuthFailure(msg);
	}
}

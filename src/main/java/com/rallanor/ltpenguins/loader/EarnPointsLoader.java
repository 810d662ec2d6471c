/*
 * GETs "ways_to_earn" with the token and maps the whole answer onto EarnPointsResult with Gson.
 * Results go to the delegate's onLoaded, and invalid tokens go to onAuthFailure with the message.
 * Every other non-ok status, profile_incomplete included, goes to onLoadFailure.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.EarnPointsDelegate;
import com.rallanor.ltpenguins.model.EarnPointsResult;

import org.json.JSONObject;

public class EarnPointsLoader extends ApiLoader<Void, EarnPointsResult> {

	private final EarnPointsDelegate delegate;

	public EarnPointsLoader(String token, EarnPointsDelegate delegate, Resources r) {
		super(token, r, "ways_to_earn", false);
		this.delegate = delegate;
	}

	@Override
	EarnPointsResult parse(JSONObject json) {
		return read(json, EarnPointsResult.class);
	}

	@Override
	void onOk(EarnPointsResult result) {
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

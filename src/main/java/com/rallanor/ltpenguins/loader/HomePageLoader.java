/*
 * GETs "home" and maps the whole answer onto HomePageData. Failure messages are dropped because
 * onRewardsLoadFailure and onAuthFailure take none. profile_incomplete goes to
 * onRewardsLoadFailure like any other non-ok status.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.HomePageDataDelegate;
import com.rallanor.ltpenguins.model.HomePageData;

import org.json.JSONObject;

public class HomePageLoader extends ApiLoader<Void, HomePageData> {

	private final HomePageDataDelegate delegate;

	public HomePageLoader(String token, HomePageDataDelegate delegate, Resources r) {
		super(token, r, "home", false);
		this.delegate = delegate;
	}

	@Override
	HomePageData parse(JSONObject json) {
		return read(json, HomePageData.class);
	}

	@Override
	void onOk(HomePageData result) {
		delegate.onRewardsLoaded(result);
	}

	@Override
	void onFailure(String msg) {
		delegate.onRewardsLoadFailure();
	}

	@Override
	void onAuthFailure(String msg) {
		delegate.onAuthFailure();
	}
}

/*
 * GETs "news" and maps the answer onto NewsResult with Gson. Results go to onNewsLoaded, and
 * invalid_token and profile_incomplete each get their own delegate callback with the message.
 * Every other failure goes to onNewsLoadFailure.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.NewsDelegate;
import com.rallanor.ltpenguins.model.NewsResult;

import org.json.JSONObject;

public class NewsLoader extends ApiLoader<Void, NewsResult> {

	private final NewsDelegate delegate;

	public NewsLoader(String token, Resources r, NewsDelegate delegate) {
		super(token, r, "news", false);
		this.delegate = delegate;
	}

	@Override
	NewsResult parse(JSONObject json) {
		return read(json, NewsResult.class);
	}

	@Override
	void onOk(NewsResult result) {
		delegate.onNewsLoaded(result);
	}

	@Override
	void onFailure(String msg) {
		delegate.onNewsLoadFailure(msg);
	}

	@Override
	void onAuthFailure(String msg) {
		delegate.onAuthFailure(msg);
	}

	@Override
	void onProfileIncomplete(String msg) {
		delegate.onProfileIncomplete(msg);
	}
}

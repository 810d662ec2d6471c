/*
 * POSTs a promo keyword with the token, sent as "keyword", and passes the JSON answer to the
 * delegate without parsing it. Invalid tokens go to onAuthFailure with the message, and all other
 * failures go to onKeywordFailure.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.KeywordDelegate;

import org.json.JSONObject;

/**
 * Sends a promo keyword; the whole "ok" answer (earned, points, image_url) goes to the delegate.
 */
public class KeywordLoader extends ApiLoader<Void, JSONObject> {

	private final String keyword;
	private final KeywordDelegate delegate;

	public KeywordLoader(String token, String keyword, KeywordDelegate delegate, Resources r) {
		super(token, r, "keyword", true);
		this.keyword = keyword;
		this.delegate = delegate;
	}

	@Override
	String[] params(Void[] args) {
		return new String[] { "keyword", keyword };
	}

	@Override
	JSONObject parse(JSONObject json) {
		// Returned as is, so the caller reads "earned" and the points fields itself.
		return json;
	}

	@Override
	void onOk(JSONObject result) {
		delegate.onKeywordLoaded(result);
	}

	@Override
	void onFailure(String msg) {
		delegate.onKeywordFailure(msg);
	}

	@Override
	void onAuthFailure(String msg) {
		delegate.onAuthFailure(msg);
	}
}

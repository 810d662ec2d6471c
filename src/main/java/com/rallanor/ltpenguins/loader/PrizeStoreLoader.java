/*
 * GETs "store" and maps the whole answer onto PrizeStoreData. Success goes to onPrizesLoaded.
 * Invalid tokens go to onAuthFailure and every other non-ok status to onPrizesLoadFailure, both
 * without the message.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.PrizeStoreDelegate;
import com.rallanor.ltpenguins.model.PrizeStoreData;

import org.json.JSONObject;

public class PrizeStoreLoader extends ApiLoader<Void, PrizeStoreData> {

	private final PrizeStoreDelegate delegate;

	public PrizeStoreLoader(String token, Resources r, PrizeStoreDelegate delegate) {
		super(token, r, "store", false);
		this.delegate = delegate;
	}

	@Override
	PrizeStoreData parse(JSONObject json) {
		return read(json, PrizeStoreData.class);
	}

	@Override
	void onOk(PrizeStoreData result) {
		delegate.onPrizesLoaded(result);
	}

	@Override
	void onFailure(String msg) {
		delegate.onPrizesLoadFailure();
	}

	@Override
	void onAuthFailure(String msg) {
		delegate.onAuthFailure();
	}
}

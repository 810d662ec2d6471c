/*
 * GETs "prizes" and converts the "prizes" array into a list through Gson; a missing array throws
 * inside parse and ends in onPrizesLoadFailure. Failure messages are dropped because neither
 * failure callback takes one.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.PrizeDelegate;
import com.rallanor.ltpenguins.model.Prize;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

public class PrizeLoader extends ApiLoader<Void, ArrayList<Prize>> {

	private final PrizeDelegate delegate;

	public PrizeLoader(String token, PrizeDelegate delegate, Resources r) {
		super(token, r, "prizes", false);
		this.delegate = delegate;
	}

	@Override
	ArrayList<Prize> parse(JSONObject json) throws Exception {
		return new ArrayList<Prize>(Arrays.asList(read(json.getJSONArray("prizes"), Prize[].class)));
	}

	@Override
	void onOk(ArrayList<Prize> result) {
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

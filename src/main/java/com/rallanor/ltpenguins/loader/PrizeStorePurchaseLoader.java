/*
 * Sends a purchase request for one reward to the "purchase" endpoint through ApiLoader and hands
 * the outcome to a PrizeStorePurchaseDelegate. Callers build a Params with getParams and hand it
 * to the loader, whose params override turns it into alternating name and value strings. The
 * response body is not read, so success carries no data, and failures reach the delegate without
 * their message.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.PrizeStorePurchaseDelegate;
import com.rallanor.ltpenguins.model.PrizeStorePurchaseResult;

import org.json.JSONObject;

/**
 * Buys a store item (of a size, for items that have sizes) into the user's reward bank.
 */
public class PrizeStorePurchaseLoader extends ApiLoader<PrizeStorePurchaseLoader.Params, PrizeStorePurchaseResult> {

	/**
	 * Filled by getParams; size stays null for items that have no sizes.
	 */
	public static class Params {
		int rewardId;
		String programId;
		String size;
	}

	private final PrizeStorePurchaseDelegate delegate;

	public PrizeStorePurchaseLoader(String token, Resources r, PrizeStorePurchaseDelegate delegate) {
		super(token, r, "purchase", true);
		this.delegate = delegate;
	}

	public static Params getParams(int rewardId, String programId) {
		return getParams(rewardId, programId, null);
	}

	public static Params getParams(int rewardId, String programId, String size) {
		Params p = new Params();
		p.rewardId = rewardId;
		p.programId = programId;
		p.size = size;
		return p;
	}

	@Override
	String[] params(Params[] args) {
		// Only the first argument is read; any further Params are ignored.
		Params p = args[0];
		// A null size drops the size pair: rewardId 7 and programId "p" give four strings
		// (reward_id 7, program_id p), while size "L" adds size L for six.
		if (p.size == null)
			return new String[] { "reward_id", String.valueOf(p.rewardId), "program_id", p.programId };
		return new String[] { "reward_id", String.valueOf(p.rewardId), "program_id", p.programId, "size", p.size };
	}

	@Override
	PrizeStorePurchaseResult parse(JSONObject json) {
		// The JSON is ignored; a new empty result is enough to signal success.
		return new PrizeStorePurchaseResult();
	}

	@Override
	void onOk(PrizeStorePurchaseResult result) {
		delegate.onPurchaseComplete(result);
	}

	@Override
	void onFailure(String msg) {
		// The message is dropped because the delegate callback takes no argument.
		delegate.onPurchaseFailure();
	}
}

/*
 * Posts one reward bank entry id to the "redeem" endpoint and passes the parsed RewardRedeem, or a
 * failure, to a RedeemRewardDelegate.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.RedeemRewardDelegate;
import com.rallanor.ltpenguins.model.RewardRedeem;

import org.json.JSONObject;

/**
 * Redeems the reward bank entry whose id execute() is given.
 */
public class RewardRedeemLoader extends ApiLoader<Integer, RewardRedeem> {

	private final RedeemRewardDelegate delegate;

	public RewardRedeemLoader(String token, Resources r, RedeemRewardDelegate delegate) {
		super(token, r, "redeem", true);
		this.delegate = delegate;
	}

	@Override
	String[] params(Integer[] args) {
		// Only the first Integer is sent; a null id becomes the text "null" through
		// String.valueOf(Object).
		return new String[] { "reward_id", String.valueOf(args[0]) };
	}

	@Override
	RewardRedeem parse(JSONObject json) {
		// The whole response object is mapped, not a nested field.
		return read(json, RewardRedeem.class);
	}

	@Override
	void onOk(RewardRedeem result) {
		delegate.onRewardRedeemed(result);
	}

	@Override
	void onFailure(String msg) {
		// Failure and auth-failure messages are both dropped because these delegate callbacks take
		// no arguments.
		delegate.onRewardRedeemFailure();
	}

	@Override
	void onAuthFailure(String msg) {
		delegate.onAuthFailure();
	}
}

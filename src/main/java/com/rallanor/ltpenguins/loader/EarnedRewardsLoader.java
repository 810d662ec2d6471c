/*
 * GETs "earned_rewards" for the given row ids, a comma list such as "12,15" sent as "row_ids". The
 * answer is read as EarnedRewardResult, and only its reward list is handed on. Invalid tokens go
 * to onAuthFailure; every other failure, profile_incomplete included, goes to onLoadFailure with
 * the message.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.EarnedRewardsDelegate;
import com.rallanor.ltpenguins.model.EarnedReward;
import com.rallanor.ltpenguins.model.EarnedRewardResult;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the rewards held in the given reward bank entries (a comma list of row ids).
 */
public class EarnedRewardsLoader extends ApiLoader<Void, ArrayList<EarnedReward>> {

	private final String rowIds;
	private final EarnedRewardsDelegate delegate;

	public EarnedRewardsLoader(String token, String rowIds, EarnedRewardsDelegate delegate, Resources r) {
		super(token, r, "earned_rewards", false);
		this.rowIds = rowIds;
		this.delegate = delegate;
	}

	@Override
	String[] params(Void[] args) {
		return new String[] { "row_ids", rowIds };
	}

	@Override
	ArrayList<EarnedReward> parse(JSONObject json) {
		return read(json, EarnedRewardResult.class).getRewards();
	}

	@Override
	void onOk(ArrayList<EarnedReward> result) {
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

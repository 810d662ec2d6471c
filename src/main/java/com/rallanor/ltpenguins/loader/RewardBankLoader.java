/*
 * Fetches the user's reward bank from the "reward_bank" endpoint and passes the list, or the kind
 * of failure, to a RewardBankDelegate. parse maps the response's "rewards" array into
 * RewardBankItem objects, and each outcome hook forwards its message unchanged.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.RewardBankDelegate;
import com.rallanor.ltpenguins.model.RewardBankItem;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class RewardBankLoader extends ApiLoader<Void, List<RewardBankItem>> {

	private final RewardBankDelegate delegate;

	public RewardBankLoader(String token, Resources r, RewardBankDelegate delegate) {
		super(token, r, "reward_bank", false);
		this.delegate = delegate;
	}

	@Override
	List<RewardBankItem> parse(JSONObject json) throws Exception {
		// A missing "rewards" key makes getJSONArray throw; Arrays.asList gives a fixed-size list
		// backed by the parsed array, so entries cannot be added or removed.
		return Arrays.asList(read(json.getJSONArray("rewards"), RewardBankItem[].class));
	}

	@Override
	void onOk(List<RewardBankItem> result) {
		delegate.onRewardBankLoaded(result);
	}

	@Override
	void onFailure(String msg) {
		delegate.onRewardBankLoadFailure(msg);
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

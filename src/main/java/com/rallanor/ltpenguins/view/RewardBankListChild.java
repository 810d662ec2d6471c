package com.rallanor.ltpenguins.view;

import android.content.Context;

import com.rallanor.fanadvantage.R;

/**
 * Child row of the reward bank list: details, terms and a redeem button
 */
public class RewardBankListChild extends PrizeListItemChild {

	/**
	 * Construct new instance in code
	 * 
	 * @param context context to use
	 */
	public RewardBankListChild(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		// Only the layout differs from the parent row.
		return R.layout.reward_bank_list_child;
	}
}

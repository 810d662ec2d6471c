/*
 * Routes taps on the reward detail's add button to RewardDetailFragment.addClick, ignoring which
 * view was clicked.
 */
package com.rallanor.ltpenguins.prizestore;

import android.view.View;

class RewardDetailAddClickListener implements View.OnClickListener {
	final RewardDetailFragment fragment;
	
	RewardDetailAddClickListener(RewardDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.addClick();
	}
}

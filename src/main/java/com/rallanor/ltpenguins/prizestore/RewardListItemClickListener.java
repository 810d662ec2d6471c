/*
 * Forwards each tap on a reward grid item to RewardListFragment.gridClick with the tapped
 * position, ignoring the view and row id.
 */
package com.rallanor.ltpenguins.prizestore;

import android.view.View;
import android.widget.AdapterView;

class RewardListItemClickListener implements AdapterView.OnItemClickListener {
	final RewardListFragment fragment;
	
	RewardListItemClickListener(RewardListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.gridClick(position);
	}
}

/*
 * Click listener that forwards every click on its view to cancelClick of its
 * ConfirmRewardPurchase.
 */
package com.rallanor.ltpenguins.fragment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final ConfirmRewardPurchase purchase;

	CancelClickListener(ConfirmRewardPurchase purchase){
		this.purchase = purchase;
	}

	@Override
	public void onClick(View v) {
		purchase.cancelClick();
	}


}

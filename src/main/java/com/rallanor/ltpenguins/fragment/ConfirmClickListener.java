/*
 * Click listener that forwards every click on its view to confirmClick of its
 * ConfirmRewardPurchase.
 */
package com.rallanor.ltpenguins.fragment;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final ConfirmRewardPurchase purchase;

	ConfirmClickListener(ConfirmRewardPurchase purchase){
		this.purchase = purchase;
	}

	@Override
	public void onClick(View v) {
		purchase.confirmClick();
	}


}

/*
 * Dialog that asks the user to confirm buying a store item. The item, the user's points and an
 * optional size are kept in the fragment arguments so they survive recreation. The view shows the
 * item name, with the size in parentheses, and either a confirm message or a too-few-points
 * message. Either button dismisses the dialog and then reports to the host activity, which must
 * implement PrizeStoreActions.
 */
package com.rallanor.ltpenguins.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LoyaltreeDialogFragment;
import com.rallanor.ltpenguins.model.PrizeStoreItem;
import com.rallanor.ltpenguins.prizestore.PrizeStoreActions;

/**
 * Asks before a reward is bought; the answer goes to the host activity's PrizeStoreActions.
 */
public class ConfirmRewardPurchase extends LoyaltreeDialogFragment {
	private static final String ItemTag = "item";
	private static final String PointsTag = "points";
	private static final String SizeTag = "size";

	public static ConfirmRewardPurchase newInstance(PrizeStoreItem item, int points) {
		// With no size, the name is shown without parentheses.
		return newInstance(item, points, null);
	}

	public static ConfirmRewardPurchase newInstance(PrizeStoreItem item, int points, String size) {
		ConfirmRewardPurchase f = new ConfirmRewardPurchase();
		Bundle args = new Bundle();
		args.putSerializable(ItemTag, item);
		args.putInt(PointsTag, points);
		// A null size is stored as null and read back as null, which selects the plain name.
		args.putString(SizeTag, size);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PrizeStoreItem item = (PrizeStoreItem) getArguments().getSerializable(ItemTag);
		String size = getArguments().getString(SizeTag);
		int points = getArguments().getInt(PointsTag);
		rootView = inflater.inflate(R.layout.confirm_reward_purchase, container, false);
		((TextView) rootView.findViewById(R.id.confirm_reward_name)).setText(size == null ? item.prizeName : item.prizeName + " (" + size + ")");
		// Too few points: only the cancel button is offered.
		boolean enough = points >= item.points;
		((TextView) rootView.findViewById(R.id.confirm_reward_msg)).setText(getString(enough ? R.string.confirm_reward_msg : R.string.confirm_reward_short_msg, item.points, points));
		// For an item costing 500 with 450 points, enough is false: the short message gets 500 and
		// 450, and only cancel is shown. At exactly 500 points the confirm button is shown.
		View confirm = rootView.findViewById(R.id.confirm_reward_confirm_btn);
		confirm.setOnClickListener(new ConfirmClickListener(this));
		confirm.setVisibility(enough ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.confirm_reward_cancel_btn).setOnClickListener(new CancelClickListener(this));
		return rootView;
	}

	public void confirmClick() {
		// The cast fails if the host activity does not implement PrizeStoreActions.
		PrizeStoreActions actions = (PrizeStoreActions) getActivity();
		dismiss();
		actions.confirmPurchase((PrizeStoreItem) getArguments().getSerializable(ItemTag), getArguments().getString(SizeTag));
	}

	public void cancelClick() {
		PrizeStoreActions actions = (PrizeStoreActions) getActivity();
		dismiss();
		actions.cancelPurchase();
	}
}

/*
 * Shows one PrizeStoreItem taken from the fragment arguments and starts adding it through the
 * hosting CategoryRewardStoreActivity. newInstance stores the item as a Serializable argument and
 * onCreateView reads it back, so the item survives re-creation of the fragment. addClick, reached
 * from the add button's listener, either goes straight to the activity's confirm dialog or first
 * offers the sizes still in stock and passes the chosen description on as the size.
 */
package com.rallanor.ltpenguins.prizestore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.model.PrizeStoreItem;
import com.rallanor.ltpenguins.model.PrizeStoreItemSize;
import com.rallanor.ltpenguins.view.PointsTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One reward in full with its add button; items with sizes ask for a size before confirming.
 */
public class RewardDetailFragment extends Fragment {
	/**
	 * Argument key shared by newInstance and onCreateView.
	 */
	private static final String ItemTag = "item";
	private PrizeStoreItem item;

	public static RewardDetailFragment newInstance(PrizeStoreItem item) {
		RewardDetailFragment f = new RewardDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(ItemTag, item);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set only when the view is built; addClick relies on it, which works because the button
		// exists only from then on.
		item = (PrizeStoreItem) getArguments().getSerializable(ItemTag);
		((CategoryRewardStoreActivity) getActivity()).hideHeader();
		View v = inflater.inflate(R.layout.reward_detail, container, false);
		// Loads the image asynchronously through the shared ImageLoader singleton, which must be
		// initialised before this runs.
		ImageLoader.getInstance().displayImage(item.imageUrl, (ImageView) v.findViewById(R.id.reward_detail_image));
		((TextView) v.findViewById(R.id.reward_detail_name)).setText(item.prizeName);
		((TextView) v.findViewById(R.id.reward_detail_brand)).setText(item.getBrandingInfo());
		((TextView) v.findViewById(R.id.reward_detail_description)).setText(item.description);
		((TextView) v.findViewById(R.id.reward_detail_terms)).setText(item.terms);
		((PointsTextView) v.findViewById(R.id.reward_detail_points)).setPointValue(item.points);
		((TextView) v.findViewById(R.id.reward_detail_remaining)).setText(getString(R.string.reward_detail_remaining, item.getQuantity()));
		View add = v.findViewById(R.id.reward_detail_add_btn);
		add.setOnClickListener(new RewardDetailAddClickListener(this));
		// Zero or fewer remaining disables the button, so an out-of-stock item cannot be added
		// from here.
		add.setEnabled(item.getQuantityValue() > 0);
		return v;
	}

	public void addClick() {
		final CategoryRewardStoreActivity activity = (CategoryRewardStoreActivity) getActivity();
		// Items without sizes go straight to confirmation with a null size.
		if (!item.itemHasSizes()) {
			activity.showConfirmDialog(item, null);
			return;
		}
		// Only sizes with stock left are offered: S 0, M 3, L 1 lists M and L. This list's index
		// then maps the dialog choice back to its description.
		final List<String> sizes = new ArrayList<String>();
		for (PrizeStoreItemSize s : item.getSizes()) {
			if (s.getQuantity() > 0) {
				sizes.add(s.getDescription());
			}
		}
		// If no size is in stock, the dialog shows only its title and the cancel button.
		new AlertDialog.Builder(activity).setTitle(R.string.reward_detail_size_title)
			.setItems(sizes.toArray(new String[sizes.size()]), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which indexes the filtered list, not item.getSizes(), so it matches the row
					// that was shown.
					activity.showConfirmDialog(item, sizes.get(which));
				}
			})
			.setNegativeButton(R.string.confirm_reward_cancel_btn, null).show();
	}
}

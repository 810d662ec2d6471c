/*
 * Shows the rewards of one category in a grid and opens a RewardDetailFragment for the tapped one.
 * The category name travels as a fragment argument. Each time the view is built, that name is
 * matched against the categories in the host activity's store data, and that category's items
 * become the list that both the grid and gridClick use.
 */
package com.rallanor.ltpenguins.prizestore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.model.PrizeStoreCategory;
import com.rallanor.ltpenguins.model.PrizeStoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the rewards in one category, looked up by name in the activity's current store data.
 */
public class RewardListFragment extends Fragment {
	private static final String CategoryTag = "category";
	/**
	 * Starts empty so the grid and gridClick still work when no category matches the name.
	 */
	private List<PrizeStoreItem> items = new ArrayList<PrizeStoreItem>();

	public static RewardListFragment newInstance(String category) {
		RewardListFragment f = new RewardListFragment();
		Bundle args = new Bundle();
		args.putString(CategoryTag, category);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CategoryRewardStoreActivity activity = (CategoryRewardStoreActivity) getActivity();
		// The name serves as both the page label and the lookup key, so it must equal a category's
		// getName exactly.
		String name = getArguments().getString(CategoryTag);
		activity.setPageLabel(name);
		activity.showHeader();
		// Read again each time the view is made, so a reload after a purchase shows here.
		for (PrizeStoreCategory c : activity.getStoreData().getCategories()) {
			// Matching is exact and case-sensitive; if several categories share the name, the last
			// match wins.
			if (c.getName().equals(name)) {
				items = c.getItems();
			}
		}
		GridView grid = (GridView) inflater.inflate(R.layout.reward_store_grid, container, false);
		// The adapter wraps items directly; resource id 0 is never used because getView creates
		// the cells.
		grid.setAdapter(new ArrayAdapter<PrizeStoreItem>(activity, 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				RewardStoreListItem cell = convertView != null ? (RewardStoreListItem) convertView : new RewardStoreListItem(getContext());
				cell.update(getItem(position));
				return cell;
			}
		});
		grid.setOnItemClickListener(new RewardListItemClickListener(this));
		return grid;
	}

	public void gridClick(int position) {
		// Naming the back stack entry "reward_detail" lets the stack be popped back to this point
		// by that name.
		getFragmentManager().beginTransaction()
			.replace(R.id._content, RewardDetailFragment.newInstance(items.get(position)))
			.addToBackStack("reward_detail").commit();
	}
}

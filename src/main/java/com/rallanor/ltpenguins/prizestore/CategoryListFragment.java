/*
 * Shows the store categories of the hosting CategoryRewardStoreActivity in a grid and, on a tap,
 * swaps in the reward list for that category. refresh reads the activity's current store data and
 * rebuilds the adapter, keeping the exact list it bound so that a click position maps to the
 * category the user saw. The click listener is given this fragment, and gridClick turns a position
 * into a category name for the next screen.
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
import com.rallanor.ltpenguins.model.PrizeStoreData;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the store's categories; a tap opens the category's rewards.
 */
public class CategoryListFragment extends Fragment {
	private GridView grid;
	/**
	 * List currently bound to the grid; gridClick indexes it, so it must be replaced together with
	 * the adapter.
	 */
	private List<PrizeStoreCategory> categories;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host must be a CategoryRewardStoreActivity; any other activity makes this cast throw
		// ClassCastException.
		CategoryRewardStoreActivity activity = (CategoryRewardStoreActivity) getActivity();
		activity.setPageLabel(getString(R.string.reward_store_categories_label));
		activity.showHeader();
		// The layout's root is the grid itself, so it is returned directly as the fragment view.
		grid = (GridView) inflater.inflate(R.layout.reward_store_grid, container, false);
		grid.setOnItemClickListener(new CategoryListItemClickListener(this));
		// refresh uses grid, so it can only run after inflation.
		refresh();
		return grid;
	}

	public void refresh() {
		// Store data can be null before the first load; an empty list then gives an empty grid.
		PrizeStoreData data = ((CategoryRewardStoreActivity) getActivity()).getStoreData();
		// getCategories() builds a new list each call, so the one shown is kept for gridClick.
		categories = data != null ? data.getCategories() : new ArrayList<PrizeStoreCategory>();
		// Resource id 0 is never inflated because getView builds its own cells.
		grid.setAdapter(new ArrayAdapter<PrizeStoreCategory>(getActivity(), 0, categories) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are refilled; a new cell is built only when the grid offers none.
				RewardStoreCategoryListItem cell = convertView != null ? (RewardStoreCategoryListItem) convertView : new RewardStoreCategoryListItem(getContext());
				cell.update(getItem(position));
				return cell;
			}
		});
	}

	public void gridClick(int position) {
		// Only the category name is passed, so RewardListFragment looks its items up again when
		// its view is built; the back stack entry lets Back return to this grid.
		getFragmentManager().beginTransaction()
			.replace(R.id._content, RewardListFragment.newInstance(categories.get(position).getName()))
			.addToBackStack(null).commit();
	}
}

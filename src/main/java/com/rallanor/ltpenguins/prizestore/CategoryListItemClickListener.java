/*
 * Forwards each tap on a category grid item to the owning CategoryListFragment's gridClick,
 * passing only the tapped position and ignoring the view and row id.
 */
package com.rallanor.ltpenguins.prizestore;

import android.view.View;
import android.widget.AdapterView;

class CategoryListItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryListFragment fragment;
	
	CategoryListItemClickListener(CategoryListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.gridClick(position);
	}
}

/*
 * Grid cell for one reward category. The constructor inflates its layout into this view and keeps
 * references to the label, image and count views. update fills those views from a
 * PrizeStoreCategory.
 */
package com.rallanor.ltpenguins.prizestore;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.model.PrizeStoreCategory;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RewardStoreCategoryListItem extends RelativeLayout {
	private TextView label;
	private ImageView image;
	private TextView count;

	public RewardStoreCategoryListItem(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.reward_store_category_item, this);
		
		label = (TextView) findViewById(R.id.reward_store_cat_item_lbl);
		image = (ImageView) findViewById(R.id.reward_store_cat_item_image);
		count = (TextView) findViewById(R.id.reward_store_cat_item_quantity);
	}
	
	public void update(PrizeStoreCategory item) {
		label.setText(item.getName());
		// The picture comes from the category's display item and is loaded through the shared
		// ImageLoader singleton.
		ImageLoader.getInstance().displayImage(item.getDisplayItem().imageUrl, image);
		// Pluralises by count: 1 gives "1 Item", while 0 and 3 give "0 Items" and "3 Items".
		count.setText(item.getItems().size() + " Item" + (item.getItems().size() == 1 ? "" : "s"));
	}
}

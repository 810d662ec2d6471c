/*
 * Row view for one store reward. The constructor inflates its layout and keeps references to its
 * five child views. update fills them with the reward's name, image, branding, point cost and
 * remaining stock, coloring the stock text by how much is left.
 */
package com.rallanor.ltpenguins.prizestore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.model.PrizeStoreItem;
import com.rallanor.ltpenguins.view.PointsTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RewardStoreListItem extends RelativeLayout {
	private TextView label;
	private ImageView image;
	private TextView brand;
	private PointsTextView cost;
	private TextView remaining;

	public RewardStoreListItem(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.reward_store_list_item, this);
		
		label = (TextView) findViewById(R.id.reward_store_item_lbl);
		image = (ImageView) findViewById(R.id.reward_store_item_image);
		brand =  (TextView) findViewById(R.id.reward_store_item_brand_lbl);
		cost = (PointsTextView) findViewById(R.id.reward_store_item_points);
		remaining = (TextView) findViewById(R.id.reward_store_remaining_lbl);
	}
	
	public void update(PrizeStoreItem item) {
		label.setText(item.prizeName);
		
		// No image load is requested for a null or empty URL, and the image view keeps whatever it
		// already shows.
		if(!TextUtils.isEmpty(item.imageUrl)) {
			ImageLoader.getInstance().displayImage(item.imageUrl, image);
		}
		
		brand.setText(item.getBrandingInfo());
		cost.setPointValue(item.points);
		
		// Colors are ARGB. A quantity of 8 gives red, 30 gives yellow, and 51 or more keeps green;
		// the boundaries are inclusive, so 10 is red and 50 is yellow.
		int color = 0xFF00FF00; // green
		if(item.getQuantityValue() <= 10) {
			color = 0xFFFF0000; // red
		} else if(item.getQuantityValue() <= 50) {
			color = 0xFFFFFF00; // yellow
		}
		remaining.setTextColor(color);
		// The text uses getQuantity, while the color uses the numeric getQuantityValue.
		remaining.setText(item.getQuantity() + " remaining");
	}
}

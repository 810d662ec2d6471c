package com.rallanor.ltpenguins.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rallanor.fanadvantage.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * List item to show loyalty prize details in reward bank mode
 */
public class RewardBankListItem extends PrizeListItem {

	ImageView image;
	
	/**
	 * Construct new instance in code
	 * 
	 * @param context context to use
	 */
	public RewardBankListItem(Context context) {
		super(context);
	}

	/**
	 * Construct new instance in xml
	 * 
	 * @param context context to use
	 * @param attrs XML attributes
	 */
	public RewardBankListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Construct new instance in xml
	 * 
	 * @param context context to use
	 * @param attrs XML attributes
	 * @param defStyle style to overide
	 */
	public RewardBankListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/* (non-Javadoc)
	 * @see com.rallanor.ltpenguins.view.PrizeListItem#init(android.content.Context)
	 */
	@Override
	protected void init(Context context) {
		// Runs during the superclass constructor, before this class's field initializers; image
		// must have no initializer or it would be reset after this assignment.
		super.init(context);

		// init extra members for this type of PrizeListItem
		image = (ImageView) findViewById(R.id.prize_list_item_image);
		image.setVisibility(View.VISIBLE);
		// Reward bank rows show an image in place of the points value.
		prizePoints.setVisibility(View.GONE);
	}
	
	/**
	 * Load an image into this list item from a url
	 * 
	 * @param imageUrl url for cached image
	 */
	public void setImageUrl(String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			// INVISIBLE keeps the image's space so row layout stays the same with or without an
			// image.
			image.setVisibility(View.INVISIBLE);
		} else {
			// A reused row may have hidden the image for an earlier prize.
			image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imageUrl, image);
		}
		
	}
}

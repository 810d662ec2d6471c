package com.rallanor.ltpenguins.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;

/**
 * 
 * List item for displaying all prizes for normal store mode
 */
public class PrizeListItem extends RelativeLayout {

	protected TextView prizeName;
	protected PointsTextView prizePoints;
	
	/**
	 * Construct new instance in code
	 * 
	 * @param context context to use
	 */
	public PrizeListItem(Context context) {
		super(context);
		
		// init is protected and overridden by RewardBankListItem, so the subclass runs before its
		// own constructor body and field initializers.
		init(context);
	}

	/**
	 * Construct new instance in xml
	 * 
	 * @param context context to use
	 * @param attrs XML attributes
	 */
	public PrizeListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	/**
	 * Construct new instance in xml
	 * 
	 * @param context context to use
	 * @param attrs XML attributes
	 * @param defStyle style overrides
	 */
	public PrizeListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}

	/**
	 * Initialize main views on this list item
	 */
	protected void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates into this view as root, so the layout's views become children and findViewById
		// below can find them.
		inflater.inflate(R.layout.prize_store_list_item, this);
		
		prizeName = (TextView) findViewById(R.id.prize_list_item_name_lbl);
		// The layout must declare this view as a PointsTextView, or the cast fails.
		prizePoints = (PointsTextView) findViewById(R.id.prize_list_item_points_val);
	}
	
	/**
	 * Set the prize name on this listitem
	 * 
	 * @param name value for name field
	 */
	public void setPrizeName(String name) {
		prizeName.setText(name);
	}
	
	/**
	 * Set the prize point value on this listitem
	 * 
	 * @param points value for prize points field
	 */
	public void setPrizePoints(int points) {
		prizePoints.setPointValue(points);
	}
	
}

package com.rallanor.ltpenguins.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.rallanor.fanadvantage.R;

/**
 * Specialized PointsTextView for displaying points balance
 */
public class PointsTextView extends SportsAppTextView {
	
	/**
	 * @see com.rallanor.ltpenguins.view.SportsAppTextView#SportsAppTextView(android.content.Context)
	 */
	public PointsTextView(Context context) {
		super(context);
		// Runs after super() has parsed XML attributes, so a customFont set in XML wins and the
		// points font is only the fallback; skipped in the layout editor.
		if (!isInEditMode() && TextUtils.isEmpty(customFont)) {
			// default custom font is the points font
			setCustomFont(R.string.points_font);
		}
	}

	/**
	 * @see com.rallanor.ltpenguins.view.SportsAppTextView#SportsAppTextView(android.content.Context, android.util.AttributeSet)
	 */
	public PointsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode() && TextUtils.isEmpty(customFont)) {
			// default custom font is the points font
			setCustomFont(R.string.points_font);
		}
	}

	/**
	 * @see com.rallanor.ltpenguins.view.SportsAppTextView#SportsAppTextView(android.content.Context, android.util.AttributeSet,
	 *      int)
	 */
	public PointsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode() && TextUtils.isEmpty(customFont)) {
			// default custom font is the points font
			setCustomFont(R.string.points_font);
		}
	}
	
	/**
	 * Set the points balance value 
	 * 
	 * @param points points value to set
	 */
	public void setPointValue(int points) {
		// Plain decimal with no grouping separators, so getPointsValue can parse the text back.
		// Example: 1500 shows as "1500", not "1,500".
		String pointText = String.format("%d", points);
		setText(pointText);
	}

	/**
	 * Get the points balance value
	 */
	public int getPointsValue() {
		// Throws NumberFormatException if the text was set by anything other than setPointValue,
		// or is empty.
		return Integer.parseInt(getText().toString());
	}
}

/*
 * Builds one store page per PrizeStoreItem, showing its name, cost, image, remaining quantity, and
 * description with terms. Each page also has a buy button that reports the page position to the
 * listener given at construction. setPrizes stores the items together with a current points value
 * and notifies the pager. Because getItemPosition always answers POSITION_NONE, every page is then
 * rebuilt, so each buy button's enabled state is recomputed against the new value.
 */
package com.rallanor.ltpenguins.pager;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.model.PrizeStoreItem;
import com.rallanor.ltpenguins.view.ListItemButtonClickListener;
import com.rallanor.ltpenguins.view.PointsTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PrizeStorePager extends PagerAdapter 
{
	private final Context context;
	private ArrayList<PrizeStoreItem> prizeList = null;
	/**
	 * Compared against each item's cost to decide whether its buy button is enabled; it is set
	 * only through setPrizes.
	 */
	private int currentPoints = 0;
	/**
	 * Receives the position of the page whose buy button was tapped.
	 */
	private ListItemButtonClickListener<Integer> clickListener;
	
	public PrizeStorePager(Context pageContext, ListItemButtonClickListener<Integer> cl)
	{
		this.context = pageContext;
		clickListener = cl;
	}
    
    @Override
	public int getCount() 
    {
		return this.prizeList != null ? this.prizeList.size() : 0;
	}
	
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}
	
	@Override
	public void destroyItem(View pager, int position, Object object) 
	{
		((ViewPager)pager).removeView((View)object);
	}

	@Override
	public void finishUpdate(View container) 
	{
	}

	@Override
	public Object instantiateItem(final View pager, final int position) 
	{
		View pageView = null;
		
		if (this.prizeList != null)
		{
			PrizeStoreItem prize = this.prizeList.get(position);
			pageView = View.inflate(context, R.layout.prize_store_page, null);
			
			TextView prizeName = (TextView)pageView.findViewById(R.id.prize_store_page_item_desc);
			prizeName.setText(prize.prizeName);
			
			PointsTextView cost = (PointsTextView) pageView.findViewById(R.id.prize_store_page_item_cost);
			cost.setPointValue(prize.points);
			
			Button buy = (Button) pageView.findViewById(R.id.prize_store_page_purchase_btn);
			buy.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View arg0) 
				{
					// The position is captured per page, so each button reports its own item
					// index.
					clickListener.listItemButtonClick(position);
				}
	        });
			
			// A quantity that is empty or holds any non-digit character, such as "-1" or "2 left",
			// counts as zero and disables buying.
			int prizeQuantity = 0;
			if (!TextUtils.isEmpty(prize.quantity) && TextUtils.isDigitsOnly(prize.quantity))
			{
				prizeQuantity = Integer.parseInt(prize.quantity);
			}
			
			// Both conditions must hold: with a cost of 500 and quantity "3", a value of 400
			// disables the button and 500 enables it.
			buy.setEnabled(currentPoints >= prize.points && prizeQuantity > 0);
			
			ImageView prizeImage = (ImageView) pageView.findViewById(R.id.prize_store_page_item_image);
			// The image URL is handed to the shared ImageLoader instance, which fills the view.
			ImageLoader.getInstance().displayImage(prize.imageUrl, prizeImage);
			
			TextView remaining = (TextView) pageView.findViewById(R.id.prize_store_page_quantity_lbl);
			// Shown as the raw string, even when it was not parsed as a number.
			remaining.setText(prize.quantity);
			
			((ViewPager)pager).addView(pageView, 0);
			
			TextView details = (TextView) pageView.findViewById(R.id.prize_store_page_item_details);
			if (TextUtils.isEmpty(prize.terms))
			{
				details.setText(prize.description);
			}
			else
			{
			    SpannableString s = new SpannableString(prize.description + "\n\n" + prize.terms);
			    // The bold span starts after the description and the two newlines and runs to the
			    // end, so only the terms are bold; for the description "Hat" it covers index 5
			    // onward.
			    s.setSpan(new StyleSpan(Typeface.BOLD), prize.description.length()+2, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				details.setText(s);
			}
		}
		
		return pageView;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
	    return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) 
	{
	}

	@Override
	public Parcelable saveState() 
	{
	    return null;
	}

	@Override
	public void startUpdate(View container) 
	{
	}

	public ArrayList<PrizeStoreItem> getPrizeList()
	{
		return prizeList;
	}
	
	public void setPrizes(ArrayList<PrizeStoreItem> newPrizes, int currentPoints)
	{
		this.prizeList = newPrizes;
		this.currentPoints = currentPoints;
		// Needed after changing currentPoints as well, since enabled states are set only when
		// pages are built.
		notifyDataSetChanged();
	}
}

/*
 * Shows one pager page per Prize from a list supplied through setPrizes. Each inflated prize_page
 * layout is filled with the prize's points, its reward name and, when present, its won date.
 * setPrizes replaces the list and notifies the pager. getCount reports zero until a list is set,
 * and each page view doubles as its own key for isViewFromObject.
 */
package com.rallanor.ltpenguins.pager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.model.Prize;

import java.util.ArrayList;

public class PrizePager extends PagerAdapter 
{
	private final Context context;
	/**
	 * Null until setPrizes is called; getCount and instantiateItem both treat null as having no
	 * pages.
	 */
	private ArrayList<Prize> prizeList = null;
	
	public PrizePager(Context pageContext)
	{
		this.context = pageContext;
	}
    
    @Override
	public int getCount() 
    {
		return this.prizeList != null ? this.prizeList.size() : 0;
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
	public Object instantiateItem(View pager, int position) 
	{
		View pageView = null;
		
		if (this.prizeList != null)
		{
			// The position indexes straight into the list, because the pager asks only for
			// positions below getCount.
			Prize prize = this.prizeList.get(position);
			
			pageView = View.inflate(context, R.layout.prize_page, null);
			
			TextView name = (TextView)pageView.findViewById(R.id.prize_title);
			TextView prizeName = (TextView)pageView.findViewById(R.id.prize_name);
			ImageView view = (ImageView)pageView.findViewById(R.id.prize_image);
			TextView prizeWinner = (TextView)pageView.findViewById(R.id.winner_name);
	
			// The title field shows the prize's points value.
			name.setText(prize.getPoints());
			prizeName.setText(prize.getRewardName());
			
			// With no won date, the winner field keeps whatever text the layout gives it.
			if (prize.getWonDate() != null)
				prizeWinner.setText(prize.getWonDate());
			
			((ViewPager)pager).addView(pageView, 0);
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

	public ArrayList<Prize> getPrizeList()
	{
		return this.prizeList;
	}
	
	public void setPrizes(ArrayList<Prize> newPrizes)
	{
		this.prizeList = newPrizes;
		// The default getItemPosition keeps pages already built, so only pages instantiated
		// afterwards pick up the new list.
		notifyDataSetChanged();
	}
}

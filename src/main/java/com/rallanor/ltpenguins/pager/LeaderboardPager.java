/*
 * Adapts a Leaderboard into two ViewPager pages, Monthly and Season, each built as a vertical list
 * of inflated entry rows. setLeaderboard stores the board and notifies the pager. instantiateItem
 * then reads the "monthly" or "season" list from the board and inflates one row per entry. It adds
 * the page to the pager and returns the page view itself as the page key, which isViewFromObject
 * matches by equality. Until a board is set, instantiateItem creates no content and returns null.
 */
package com.rallanor.ltpenguins.pager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.model.Leaderboard;
import com.rallanor.ltpenguins.model.LeaderboardEntry;
import com.rallanor.ltpenguins.view.PointsTextView;

import java.util.ArrayList;

public class LeaderboardPager extends PagerAdapter 
{
	private final Context context;
	/**
	 * Page titles; only the array's length is read here, so getCount is 2 whether or not a board
	 * has been set.
	 */
	private static String[] titles = 
		{
			"Monthly",
			"Season",
		};

	/**
	 * Null until setLeaderboard is called; while it is null, instantiateItem builds no page.
	 */
	private Leaderboard theBoard = null;
	
	public LeaderboardPager(Context pageContext)
	{
		this.context = pageContext;
	}
    
    @Override
	public int getCount() 
    {
		return titles.length;
	}

	/**
	 * Pages are the views themselves, so the key object passed in is the view to detach from the
	 * pager.
	 */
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
		// Stays null when no board is set, and then nothing is added to the pager.
		View pageView = null;
		if (theBoard != null)
		{
			switch (position)
			{
			// Every position other than 1 falls here, so position 0 and any other index build the
			// monthly list.
			default: //Monthly
				pageView = View.inflate(context, R.layout.leaderboard_page, null);
				LinearLayout boardList = (LinearLayout) pageView.findViewById(R.id.leaderboard_content);
				// Rows are laid out in list order, and each row label takes its number from
				// getRank rather than from the loop index.
				ArrayList<LeaderboardEntry> monthlies = theBoard.get("monthly");
	
				int currentRank = 1;
				int lastScore = 0;
				for (int i = 0; i < monthlies.size(); i++)
				{
					LeaderboardEntry oneLBEntry = monthlies.get(i);
					View oneEntry = View.inflate(context, R.layout.leaderboard_entry, null);
					TextView name = (TextView)oneEntry.findViewById(R.id.leaderboard_name);
					PointsTextView points = (PointsTextView)oneEntry.findViewById(R.id.leaderboard_points);
					
					// The first entry is styled apart: its name gets a separate colour, its points
					// string is shown as given without parsing, and a full-width divider image
					// with a 5-pixel bottom margin follows it.
					if (i == 0)
					{
						name.setText(oneLBEntry.getRank() + ". " + oneLBEntry.getFirstName() + " " + oneLBEntry.getLastName());
						name.setTextColor(context.getResources().getColor(R.color.leaerboard_you_text_color));
						
						ImageView iv = new ImageView(context);
						LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 0, 5);
						iv.setLayoutParams(params);
						iv.setBackgroundResource(R.drawable.linebreak);
	
						points.setText(oneLBEntry.getPoints());
						
						// The row goes in before the divider, so the divider sits between the
						// first entry and the rest.
						boardList.addView(oneEntry);
						boardList.addView(iv);
					}
					else
					{
						if (i == 1)
						{
							currentRank = 1;
							lastScore = Integer.parseInt(oneLBEntry.getPoints());
						}
						else
						{
							int tempScore = Integer.parseInt(oneLBEntry.getPoints());
							if (tempScore < lastScore)
							{
								currentRank++;
								lastScore = tempScore;
							}
						}
						
						name.setText(oneLBEntry.getRank() + ". " + oneLBEntry.getFirstName() + " " + oneLBEntry.getLastName());
						// Points for the remaining rows are parsed to int, so a non-numeric points
						// string throws NumberFormatException here, which the first row does not.
						points.setPointValue(Integer.parseInt(oneLBEntry.getPoints()));
						
						boardList.addView(oneEntry);
					}
				}
				
				((ViewPager)pager).addView(pageView, 0);
				
				break;
				
			// Same layout as the monthly branch, but it reads the "season" list and writes every
			// row's points with setText instead of setPointValue.
			case 1://Season
				pageView = View.inflate(context, R.layout.leaderboard_page, null);
				LinearLayout boardList2 = (LinearLayout) pageView.findViewById(R.id.leaderboard_content);
				ArrayList<LeaderboardEntry> seasons = theBoard.get("season");
	
				int currentRank2 = 1;
				int lastScore2 = 0;
				
				for (int i = 0; i < seasons.size(); i++)
				{
					LeaderboardEntry oneLBEntry = seasons.get(i);
					View oneEntry = View.inflate(context, R.layout.leaderboard_entry, null);
					TextView name = (TextView)oneEntry.findViewById(R.id.leaderboard_name);
					TextView points = (TextView)oneEntry.findViewById(R.id.leaderboard_points);
					if (i == 0)
					{
						name.setText(oneLBEntry.getRank() + ". " + oneLBEntry.getFirstName() + " " + oneLBEntry.getLastName());
						name.setTextColor(context.getResources().getColor(R.color.leaerboard_you_text_color));
						
						ImageView iv = new ImageView(context);
						LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 0, 5);
						iv.setLayoutParams(params);
						iv.setBackgroundResource(R.drawable.linebreak);
	
						points.setText(oneLBEntry.getPoints());
						
						boardList2.addView(oneEntry);
						boardList2.addView(iv);
					}
					else
					{
						if (i == 1)
						{
							currentRank2 = 1;
							lastScore2 = Integer.parseInt(oneLBEntry.getPoints());
						}
						else
						{
							int tempScore = Integer.parseInt(oneLBEntry.getPoints());
							if (tempScore < lastScore2)
							{
								currentRank2++;
								lastScore2 = tempScore;
							}
						}
						
						name.setText(oneLBEntry.getRank() + ". " + oneLBEntry.getFirstName() + " " + oneLBEntry.getLastName());
						points.setText(oneLBEntry.getPoints());
						
						boardList2.addView(oneEntry);
					}
				}
	
				((ViewPager)pager).addView(pageView, 0);
				
				break;
			}
		}
		
		return pageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
	    // Matches because instantiateItem returns the page view itself as the key.
	    return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) 
	{
	}

	@Override
	public Parcelable saveState() 
	{
	    // No state is saved, so restoreState never has anything to restore.
	    return null;
	}

	@Override
	public void startUpdate(View container) 
	{
	}

	public Leaderboard getLeaderboard()
	{
		return this.theBoard;
	}
	
	public void setLeaderboard(Leaderboard newBoard)
	{
		this.theBoard = newBoard;
		// With the default getItemPosition, pages the pager already holds are kept as they are;
		// only pages instantiated afterwards read the new board.
		notifyDataSetChanged();
	}
}

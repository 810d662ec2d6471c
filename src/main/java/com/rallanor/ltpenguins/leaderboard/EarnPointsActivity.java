/*
 * Shows the signed-in user's ways to earn points as a list. onCreate reads the stored access
 * token. When checkNetwork(true) passes, it shows a progress dialog and starts an EarnPointsLoader
 * with this activity as its delegate. Whichever of onLoaded, onLoadFailure or onAuthFailure runs
 * next clears that dialog. On success the result is wrapped in an EarnAdapter, which builds one
 * EarnListItem row per item showing its description and point value.
 */
package com.rallanor.ltpenguins.leaderboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTDrawerActivityBase;
import com.rallanor.ltpenguins.loader.EarnPointsLoader;
import com.rallanor.ltpenguins.loader.delegate.EarnPointsDelegate;
import com.rallanor.ltpenguins.model.EarnPointsItem;
import com.rallanor.ltpenguins.model.EarnPointsResult;
import com.rallanor.ltpenguins.view.PointsTextView;

public class EarnPointsActivity extends LTDrawerActivityBase implements
		EarnPointsDelegate {
	
	private ListView list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Resources r = getResources();
        SharedPreferences signupdetails = getSharedPreferences(r.getString(R.string.signupdetails), 0);
        // When no token has been stored, the literal string "null" is passed on to the loader
        // rather than a null reference.
        String token = signupdetails.getString(r.getString(R.string.access_token), "null");
		
		// do loading
		if(checkNetwork(true)) {
			showProgressDialog(R.string.earn_rewards_progress_title, R.string.earn_reward_progress_msg);
			EarnPointsLoader loader = new EarnPointsLoader(token, this, r);
			loader.execute((Void) null);
		}
		
		setupList();
	}
	
	/**
	 * Find the list view; the adapter is set once loading finishes
	 */
	private void setupList() {
		list = (ListView) findViewById(R.id.earn_rewards_list);
	}
	
	@Override
	public void onLoaded(EarnPointsResult result) {
		clearProgressDialog();
		
		// A null result or a result with a null item list gives an empty list, because EarnAdapter
		// then reports a count of 0.
		list.setAdapter(new EarnAdapter(this, result));
	}

	@Override
	public void onLoadFailure(String error) {
		clearProgressDialog();
		
		showErrorMsg("Earning Rewards", error, Fatal, 0);
	}

	@Override
	public void onAuthFailure(String error) {
		clearProgressDialog();
		authFailureMsg(error);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.earn_rewards;
	}
	
	protected static class EarnAdapter extends BaseAdapter {
		
		private EarnPointsResult result;
		private Context c;
		private LayoutInflater li;
		
		
		public EarnAdapter(Context c, EarnPointsResult result) {
			this.result = result;
			this.c = c;
			
			li = LayoutInflater.from(c);
		}
		
		@Override
		public int getCount() {
			// These null checks make a missing result show zero rows instead of failing.
			if(result == null || result.getItems() == null)
				return 0;
			
			return result.getItems().size();
		}

		@Override
		public Object getItem(int position) {
			if(result == null || result.getItems() == null)
				return null;
			
			return result.getItems().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Items are read here without the null check used in getCount. The ListView only asks
			// for positions below getCount, and that is 0 when the items are null.
			EarnPointsItem item = result.getItems().get(position);
			
			EarnListItem listItem;
			if(convertView == null) {
				listItem = new EarnListItem(c);
				convertView = listItem;
			} else {
				// The cast holds because this adapter only ever hands out EarnListItem views for
				// reuse.
				listItem = (EarnListItem) convertView;
			}
			
			listItem.setDescription(item.getDescription());
			// Points arrive as a string and are parsed here, so "250" becomes 250; a non-numeric
			// string throws NumberFormatException.
			listItem.setPoints(Integer.parseInt(item.getPoints()));
			
			return convertView;
		}
		
	}
	
	protected static class EarnListItem extends RelativeLayout {
		
		protected TextView desc;
		protected PointsTextView point;
		
		public EarnListItem(Context context) {
			super(context);
			init(context);
		}
		
		public EarnListItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}
		
		public EarnListItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context);
		}
		
		/**
		 * Every constructor calls this. It inflates earn_list_item into the row itself and caches
		 * the label and points views, and the setters below depend on those fields being set here.
		 */
		protected void init(Context c) {
			LayoutInflater.from(c).inflate(R.layout.earn_list_item, this);
			
			desc = (TextView) findViewById(R.id.earn_item_lbl);
			point = (PointsTextView) findViewById(R.id.earn_item_points);
		}
		
		public void setDescription(String s) {
			desc.setText(s);
		}
		
		public void setPoints(int points) {
			point.setPointValue(points);
		}
	}
}

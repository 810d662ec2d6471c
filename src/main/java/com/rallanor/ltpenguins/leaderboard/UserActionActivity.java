/*
 * Shows the user's recent point-earning activity, reusing the earn-points layout with its header
 * relabelled. onCreate reads the stored access token. When checkNetwork(true) passes, it shows a
 * progress dialog and starts a UserActivityLoader with this activity as its delegate. onLoaded
 * wraps the returned list in an ActivityAdapter, whose rows show each entry's description, points
 * and a two-line timestamp. The failure callbacks clear the dialog and report the error through
 * the base class.
 */
package com.rallanor.ltpenguins.leaderboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTDrawerActivityBase;
import com.rallanor.ltpenguins.loader.UserActivityLoader;
import com.rallanor.ltpenguins.loader.delegate.UserActivityDelegate;
import com.rallanor.ltpenguins.model.UserActivity;
import com.rallanor.ltpenguins.view.PointsTextView;

import java.util.List;

public class UserActionActivity extends LTDrawerActivityBase implements
		UserActivityDelegate {
	
	private TextView header;
	private ListView list;
	
	@Override
	protected int getLayoutId() {
		// Reuses the earn-points layout; onCreate changes its header text.
		return R.layout.earn_rewards;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Resources r = getResources();
        SharedPreferences signupdetails = getSharedPreferences(r.getString(R.string.signupdetails), 0);
        // When no token is stored, the literal string "null" is passed to the loader.
        String token = signupdetails.getString(r.getString(R.string.access_token), "null");
		
		// do loading
		if(checkNetwork(true)) {
			// When checkNetwork(true) returns false, no loader is started and the list never gets
			// an adapter.
			showProgressDialog(R.string.user_activity_progress_title, R.string.user_activity_progress_msg);
			UserActivityLoader loader = new UserActivityLoader(token, this,r);
			loader.execute((Void) null);
		}
		
		header = (TextView)findViewById(R.id.earn_rewards_header_lbl);
		header.setText("Recent Activity");
		
		setupList();
	}
	
	/**
	 * Find the list view; the adapter is set once loading finishes
	 */
	private void setupList() {
		list = (ListView) findViewById(R.id.earn_rewards_list);
	}
	
	@Override
	public void onLoaded(List<UserActivity> result) {
		clearProgressDialog();
		
		// A null list gives zero rows, because ActivityAdapter reports a count of 0.
		list.setAdapter(new ActivityAdapter(this, result));
	}

	@Override
	public void onLoadFailure(String error) {
		clearProgressDialog();
		showErrorMsg("User Activity", error, Fatal, 0);
	}

	@Override
	public void onAuthFailure(String error) {
		clearProgressDialog();
		authFailureMsg(error);
	}
	
	protected static class ActivityAdapter extends BaseAdapter {
		
		private List<UserActivity> result;
		private Context c;
		
		public ActivityAdapter(Context c, List<UserActivity> result) {
			this.result = result;
			this.c = c;
		}

		@Override
		public int getCount() {
			return result != null ? result.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end return null instead of throwing. For example, with 3 entries,
			// position 3 fails the test 3 <= 2.
			return result != null && position <= result.size()-1 ? result.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The ListView only asks for positions below getCount, so a null list leads to no
			// calls here.
			UserActivity item = result.get(position);
			
			ActivityListItem listItem;
			if(convertView == null) {
				listItem = new ActivityListItem(c);
				convertView = listItem;
			} else {
				// The cast holds because this adapter only ever creates ActivityListItem rows.
				listItem = (ActivityListItem) convertView;
			}
			
			listItem.setDescription(item.getActivity());
			listItem.setPoints(item.getPointValue());
			listItem.setTimestamp(item.getTimestamp());
			
			return convertView;
		}
		
	}
	
	protected static class ActivityListItem extends RelativeLayout {
		
		protected TextView desc;
		protected PointsTextView point;
		protected TextView timestamp;
		
		/**
		 * This is the only constructor, so rows are built in code by the adapter.
		 */
		public ActivityListItem(Context context) {
			super(context);
			init(context);
		}
		
		protected void init(Context c) {
			// Inflates the row layout into this view and caches its three child views, which the
			// setters below use.
			LayoutInflater.from(c).inflate(R.layout.activity_list_item, this);
			
			desc = (TextView) findViewById(R.id.activity_item_lbl);
			point = (PointsTextView) findViewById(R.id.activity_item_points);
			timestamp = (TextView)findViewById(R.id.activity_item_timestamp);
		}
		
		public void setDescription(String s) {
			desc.setText(s);
		}
		
		public void setPoints(int points) {
			point.setPointValue(points);
		}
		
		public void setTimestamp(String time) {
			// time must be non-null. With two or more space-separated parts, the text splits at
			// the first space: "Mon 10:15 AM" shows "Mon" above "10:15 AM". A value with no inner
			// space is shown unchanged.
			String[] elements = time.split(" ");
			if(elements == null || elements.length < 2) {
				timestamp.setText(time);
			} else {
				// first part on its own line, the rest below it
				timestamp.setText(elements[0] + "\n" + time.substring(elements[0].length() + 1));
			}
		}
	}
}

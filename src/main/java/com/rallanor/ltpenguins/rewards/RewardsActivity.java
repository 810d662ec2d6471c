/*
 * Lists the user's rewards in an expandable list and opens a redemption screen for the chosen one.
 * onCreate sets up the list and reads the stored access token. When checkNetwork(true) passes, it
 * calls loadData, which shows a progress dialog and runs RewardBankLoader with this activity as
 * its RewardBankDelegate. A loaded list becomes a RewardBankAdapter in which each reward is a
 * group with a single detail child. The child's button calls listItemButtonClick with the group
 * position, which starts RedeemActivity for a result, and when a result comes back the rewards are
 * loaded again.
 */
package com.rallanor.ltpenguins.rewards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTDrawerActivityBase;
import com.rallanor.ltpenguins.loader.RewardBankLoader;
import com.rallanor.ltpenguins.loader.delegate.RewardBankDelegate;
import com.rallanor.ltpenguins.model.RewardBankItem;
import com.rallanor.ltpenguins.view.ListItemButtonClickListener;
import com.rallanor.ltpenguins.view.RewardBankListChild;
import com.rallanor.ltpenguins.view.RewardBankListItem;

import java.util.List;

public class RewardsActivity extends LTDrawerActivityBase implements RewardBankDelegate, ListItemButtonClickListener<Integer>{

    private static final boolean debug = false;

    /**
     * Request code for RedeemActivity; onActivityResult reloads regardless of this value.
     */
    private static final int RedeemRewardRequest = 1;

    private ExpandableListView rewardList;
    private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setBarTitle("My Fan Advantage Rewards");
        setupList();

        Resources res = getResources();
        SharedPreferences signupdetails = getSharedPreferences(
                res.getString(R.string.signupdetails), 0);
        // Falls back to the text "null" when no token is stored, and that string is what the
        // loader receives.
        token = signupdetails.getString(res.getString(R.string.access_token), "null");
        
        // Data is loaded only when checkNetwork(true) returns true; otherwise the list keeps its
        // empty view.
        if(checkNetwork(true)) {
        	loadData();	
        }
	}

    /* (non-Javadoc)
     * @see com.rallanor.ltpenguins.LTDrawerActivityBase#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        // Supplies this screen's layout resource through the base class hook.
        return R.layout.rewards;
    }
    
    @Override
	protected void errorDialogClick(int severity, int operation) {
		// The load-failure dialog is shown with this activity's hashCode as its operation, so
		// closing it ends the screen with RESULT_CANCELED. Other operations go to the base class.
		if(operation == hashCode()) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			super.errorDialogClick(severity, operation);
		}
	}

	private void setupList() {
    	rewardList = (ExpandableListView) findViewById(R.id.reward_bank_list);
    	//set the empty view
        rewardList.setEmptyView(LayoutInflater.from(this).inflate(R.layout.custom_progress, null));
        //add the group expand listener
        rewardList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps one group open: expanding group 2 of 4 collapses groups 0, 1 and 3. With
				// no adapter the count is 0 and nothing collapses.
				ExpandableListAdapter ela = rewardList.getExpandableListAdapter();
				int len = 0;
				if(ela != null) {
					len = ela.getGroupCount();
				}
				for(int i=0;i<len;i++) {
					if(i != groupPosition) {
						rewardList.collapseGroup(i);
					}
				}				
			}
		});
    }
    
    @Override
	public void listItemButtonClick(Integer id) {
		Log.i("RewardsActivity", "list item add button clicked with list id: " + id);
		// get selected item
		RewardBankAdapter adapter = (RewardBankAdapter) rewardList.getExpandableListAdapter();
		RewardBankItem item = adapter.getItem(id);
		
		// A position past the end of the list gives null, and nothing is opened.
		if (item != null) {
			Intent i1 = new Intent(this, RedeemActivity.class);
			// The item travels as a Serializable extra under the key RedeemActivity reads.
			i1.putExtra(RedeemActivity.RewardItem, item);
			startActivityForResult(i1, RedeemRewardRequest);
		}		
	}
    
	/* (non-Javadoc)
	 * @see com.rallanor.ltpenguins.loader.delegate.RewardBankDelegate#onRewardBankLoaded(java.util.List)
	 */
	@Override
	public void onRewardBankLoaded(List<RewardBankItem> result) {
		//load some data into the list
		clearProgressDialog();
		// A null or empty result shows the no-rewards view and drops any earlier adapter.
		if(result != null && result.size() > 0) {
			rewardList.setAdapter(new RewardBankAdapter(this, result, this));
            findViewById(R.id.no_rewards).setVisibility(View.GONE);
		} else {
			// The cast selects the ExpandableListAdapter overload; a bare null would be ambiguous
			// with the ListAdapter overload.
			rewardList.setAdapter((RewardBankAdapter) null);
            findViewById(R.id.no_rewards).setVisibility(View.VISIBLE);
        }
	}

	/* (non-Javadoc)
	 * @see com.rallanor.ltpenguins.loader.delegate.RewardBankDelegate#onRewardBankLoadFailure(java.lang.String)
	 */
	@Override
	public void onRewardBankLoadFailure(String errorMsg) {
		//show an error dialog
		clearProgressDialog();
		// Passing hashCode() as the operation routes this dialog's click to the finishing branch
		// of errorDialogClick. An empty message falls back to the default text.
		showErrorMsg("Error", (TextUtils.isEmpty(errorMsg) ? "There was a problem loading your rewards. Please try again later." : errorMsg), Error, hashCode());
	}

    /**
     * Runs for every returned result, whatever the request or result code, including
     * RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //re-load the rewards
        loadData();

        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void loadData() {
        showProgressDialog("My Fan Advantage Rewards", "Loading. Please wait...");
        RewardBankLoader loader = new RewardBankLoader(token, getResources(), this);
        // The (Void) null cast passes one null argument to the varargs execute instead of a null
        // array.
        loader.execute((Void) null);
    }

    /* (non-Javadoc)
	 * @see com.rallanor.ltpenguins.loader.delegate.RewardBankDelegate#onAuthFailure(java.lang.String)
	 */
	@Override
	public void onAuthFailure(String errorMsg) {
		clearProgressDialog();
		authFailureMsg(errorMsg);
	}
	
	@Override
	public void onProfileIncomplete(String msg) {
		clearProgressDialog();
		profileIncompleteMsg(msg);
	}

	/**
	 * Adapter with one group per reward and exactly one child per group. The group and its child
	 * map to the same RewardBankItem, and ids are plain positions.
	 */
	private static class RewardBankAdapter extends BaseExpandableListAdapter {
		
		private Context context;
		private List<RewardBankItem> items;
		private LayoutInflater inflater;
		private ListItemButtonClickListener<Integer> listener;
		
		public RewardBankAdapter(Context context, List<RewardBankItem> items, ListItemButtonClickListener<Integer> listener) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			this.listener = listener;
		}
		
		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChild(int, int)
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// childPosition is ignored because the only child shows the group's own item.
			return items != null ? items.get(groupPosition) : null;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return groupPosition;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			RewardBankItem item = items.get(groupPosition);
			RewardBankListChild child;
			// Recycled views are cast directly, so only views made by this method may come back
			// here as convertView.
			if (convertView == null) {
				child = new RewardBankListChild(context);
				convertView = child;
			} else {
				child = (RewardBankListChild) convertView;
			}
			child.setDetail(item.description);
			child.setTerms(item.terms);
			// The group position becomes the id later passed to listItemButtonClick.
			child.setClickListener(listener, groupPosition);
			return convertView;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroup(int)
		 */
		@Override
		public Object getGroup(int groupPosition) {
			return items != null ? items.get(groupPosition) : null;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroupCount()
		 */
		@Override
		public int getGroupCount() {
			return items != null ? items.size() : 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroupId(int)
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			RewardBankItem item = items.get(groupPosition);
			RewardBankListItem listItem;
			if (convertView == null) {
				listItem = new RewardBankListItem(context);
				convertView = listItem;
			} else {
				listItem = (RewardBankListItem) convertView;
			}
			listItem.setPrizeName(item.prizeName);
			listItem.setImageUrl(item.imageUrl);
			return convertView;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#hasStableIds()
		 */
		@Override
		public boolean hasStableIds() {
			// Ids are positions, so they are declared unstable.
			return false;
		}

		/* (non-Javadoc)
		 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are not selectable; actions go through the listener attached to the
			// child.
			return false;
		}
		
		public RewardBankItem getItem(int position) {
			// Returns null when there is no list or the position is at or past its end.
			return (items != null && position < items.size() ? items.get(position) : null);
		}
	}
}

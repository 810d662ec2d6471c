/*
 * Runs the category-based reward store. onCreate puts a CategoryListFragment in the content
 * container, reads the access token from private shared preferences and, if the network check
 * passes, starts a PrizeStoreLoader behind a progress dialog. onPrizesLoaded stores the returned
 * data, shows the point balance, and either refreshes the category list or leaves the detail
 * screen. confirmPurchase runs a PrizeStorePurchaseLoader, and a successful purchase starts a full
 * reload. Fragments read the loaded data through getStoreData and change the header and page label
 * through the public view methods.
 */
package com.rallanor.ltpenguins.prizestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTDrawerActivityBase;
import com.rallanor.ltpenguins.fragment.ConfirmRewardPurchase;
import com.rallanor.ltpenguins.loader.PrizeStoreLoader;
import com.rallanor.ltpenguins.loader.PrizeStorePurchaseLoader;
import com.rallanor.ltpenguins.loader.delegate.PrizeStoreDelegate;
import com.rallanor.ltpenguins.loader.delegate.PrizeStorePurchaseDelegate;
import com.rallanor.ltpenguins.model.PrizeStoreData;
import com.rallanor.ltpenguins.model.PrizeStoreItem;
import com.rallanor.ltpenguins.model.PrizeStorePurchaseResult;
import com.rallanor.ltpenguins.view.PointsTextView;

public class CategoryRewardStoreActivity extends LTDrawerActivityBase implements PrizeStoreDelegate, PrizeStoreActions, PrizeStorePurchaseDelegate {
	private String token;
	private PointsTextView availablePoints;
	private PrizeStoreData data;
	private TextView pageLabel;
	private View header;
	/**
	 * Starts as the value commit() returns and is replaced in onResume by the id of the fragment
	 * tagged "category_list".
	 */
	int categoryFragmentId;
	
	@Override
	protected int getLayoutId() {
		return R.layout.category_reward_store;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBarTitle("Fan Advantage Reward Store");
		
		availablePoints = (PointsTextView) findViewById(R.id.prize_store_avaial_points_val);
		pageLabel = (TextView) findViewById(R.id.reward_page_label);
		header = findViewById(R.id.reward_store_header);
		
		// Fragments
		android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The transaction is not added to the back stack, so commit() returns a negative number
		// here and Back does not remove the category list.
		categoryFragmentId = fragmentTransaction.add(R.id._content, new CategoryListFragment(), "category_list").commit();
		
		Resources res = getResources();
		SharedPreferences signupdetails = this.getSharedPreferences(res.getString(R.string.signupdetails), Context.MODE_PRIVATE);
		// When no token is stored, the loader receives the literal string "null" rather than a
		// null reference.
		token = signupdetails.getString(res.getString(R.string.access_token), "null");
		
		// If the check fails, no loader runs and data stays null until a later load completes.
		if(checkNetwork(true)) {
			this.showProgressDialog("Reward Store", "Loading. Please wait...");
			PrizeStoreLoader loader = new PrizeStoreLoader(token, res, this);
			loader.execute((Void) null);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The fragment is looked up by the tag it was added under, so the lookup finds whatever
		// instance the fragment manager currently holds.
		Fragment frag = getSupportFragmentManager().findFragmentByTag("category_list");
		if(frag != null) {
			categoryFragmentId = frag.getId();
		}
	}
	
	@Override
	public void onPrizesLoaded(PrizeStoreData result) {
		Log.i("CategoryRewardStoreActivity", (result != null && result.prizes != null ? result.prizes.size() : "0") + " rewards have been loaded");
		this.clearProgressDialog();
		
		result.getCategories();
		data = result;
		// availablePoints arrives as a string; "1500" gives 1500, and a non-numeric value throws
		// NumberFormatException.
		availablePoints.setPointValue(Integer.parseInt(result.availablePoints));
		
		Fragment frag = getSupportFragmentManager().findFragmentById(R.id._content);
		
		// The category list is refreshed in place only when it is what the content container
		// shows; any other fragment there leads to the back stack being popped.
		if(frag instanceof CategoryListFragment) {
			CategoryListFragment categoryFrag = (CategoryListFragment) frag;
			categoryFrag.refresh();
		} else {
			// Waits 200 ms, then pops the "reward_detail" entry and everything above it, returning
			// to the screen that was shown before that entry.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					getSupportFragmentManager().popBackStack("reward_detail", FragmentManager.POP_BACK_STACK_INCLUSIVE);	
				}
			}, 200);
		}
	}

	@Override
	public void onPrizesLoadFailure() {
		Log.i("PrizeListActivity", "reward load failed");
		this.clearProgressDialog();
	}

	@Override
	public void onAuthFailure() {
		Log.i("PrizeListActivity", "auth failed");
		this.clearProgressDialog();
	}

	/**
	 * No request has started by the time the user cancels, so there is nothing to undo.
	 */
	@Override
	public void cancelPurchase() {		
	}

	@Override
	public void confirmPurchase(PrizeStoreItem item, String size) {
		this.showProgressDialog("Adding Rewards", "Adding " + item.prizeName + " to your rewards bank");
		PrizeStorePurchaseLoader loader = new PrizeStorePurchaseLoader(token, getResources(), this);
		// The chosen size is passed with the reward and program ids, unlike PrizeStoreActivity,
		// which sends no size.
		loader.execute(PrizeStorePurchaseLoader.getParams(item.rewardId, item.getProgramId(), size));
	}

	public PrizeStoreData getStoreData() {
		return data;
	}

	@Override
	public void onPurchaseComplete(PrizeStorePurchaseResult result) {
		// The purchase result is not read; the progress dialog opened in confirmPurchase stays up
		// until the reload reaches onPrizesLoaded or a failure callback.
		PrizeStoreLoader loader = new PrizeStoreLoader(token, getResources(), this);
		loader.execute((Void) null);
	}

	@Override
	public void onPurchaseFailure() {
		this.clearProgressDialog();
		this.showErrorMsg("Whoops", "Adding an item to your reward bank failed.", Error, 0);
	}
	
	public void setPageLabel(String title) {
		this.pageLabel.setText(title);
	}
	
	public void showHeader() {
		header.setVisibility(View.VISIBLE);
	}
	
	public void hideHeader() {
		header.setVisibility(View.GONE);
	}
	
	public void showConfirmDialog(PrizeStoreItem item, String size) {
		// The balance is parsed again from the stored data string, so it reflects the most recent
		// completed load.
		ConfirmRewardPurchase modal = ConfirmRewardPurchase.newInstance(item, Integer.parseInt(data.availablePoints), size);
		modal.setCancelable(false);
		modal.show(getSupportFragmentManager(), "confirm");
	}
}

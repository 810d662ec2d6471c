/*
 * Shows the reward store as swipeable pages in a ViewPager with a circle page indicator. onCreate
 * reads the access token, starts a PrizeStoreLoader behind a progress dialog when the network
 * check passes, and builds the pager. onPrizesLoaded passes the prizes and the parsed balance to
 * the pager adapter. A list item's add button reaches listItemButtonClick, which opens a
 * confirmation dialog. confirmPurchase then runs a PrizeStorePurchaseLoader, and a successful
 * purchase starts a full reload that refreshes both the points and the pages.
 */
package com.rallanor.ltpenguins.prizestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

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
import com.rallanor.ltpenguins.pager.PrizeStorePager;
import com.rallanor.ltpenguins.view.ListItemButtonClickListener;
import com.rallanor.ltpenguins.view.PointsTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PrizeStoreActivity extends LTDrawerActivityBase implements ListItemButtonClickListener<Integer>, PrizeStoreDelegate, PrizeStorePurchaseDelegate, PrizeStoreActions {
	private PrizeStorePager adapter;
	private ViewPager prizePager;
	private String token;
	private PointsTextView availablePoints;
	/**
	 * Balance from the last successful load; it is 0 before any load and when the server sends no
	 * value.
	 */
	private int currentPoints;
	private CirclePageIndicator indicator;
	
	List<ImageView> pageDots = new ArrayList<ImageView>();
	int currentPage = 0;
	
	@Override
	protected int getLayoutId() {
		return R.layout.prize_store;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBarTitle("Fan Advantage Reward Store");
		
		availablePoints = (PointsTextView) findViewById(R.id.prize_store_avaial_points_val);
		
		Resources res = getResources();
		SharedPreferences signupdetails = this.getSharedPreferences(res.getString(R.string.signupdetails), Context.MODE_PRIVATE);
		token = signupdetails.getString(res.getString(R.string.access_token), "null");
		
		if(checkNetwork(true)) {
			this.showProgressDialog("Reward Store", "Loading. Please wait...");
			PrizeStoreLoader loader = new PrizeStoreLoader(token, res, this);
			loader.execute((Void) null);
		}
		
		// The adapter has to exist before onPrizesLoaded calls setPrizes on it.
		setupPager();
	}
	
	private void setupPager() {
		prizePager = (ViewPager) findViewById(R.id.prize_store_viewpager);
		adapter = new PrizeStorePager(this, this);
		prizePager.setAdapter(adapter);
		indicator = (CirclePageIndicator) findViewById(R.id.prize_store_indicator);
		// The indicator is bound again after prizes load so that it picks up the new page count.
		indicator.setViewPager(prizePager);
	}
	
	@Override
	public void listItemButtonClick(Integer id) {
		Log.i("PrizeStoreActivity", "list item add button clicked with list id: " + id);
		// The id is used as a list index, so a value outside the adapter's list throws instead of
		// reaching the null check.
		PrizeStoreItem item = adapter.getPrizeList().get(id);
		if(item != null) {
			// This two-argument form passes no size, matching the size-less purchase params built
			// in confirmPurchase.
			ConfirmRewardPurchase modal = ConfirmRewardPurchase.newInstance(item, currentPoints);
			modal.setCancelable(false);
			modal.show(getSupportFragmentManager(), "confirm");
		}
	}

	@Override
	public void cancelPurchase() {		
	}

	@Override
	public void confirmPurchase(PrizeStoreItem reward, String size) {
		if(reward != null) {
			this.showProgressDialog("Adding Rewards", "Adding " + reward.prizeName + " to your rewards bank");
			
			PrizeStorePurchaseLoader loader = new PrizeStorePurchaseLoader(token, getResources(), this);
			PrizeStorePurchaseLoader.Params param = PrizeStorePurchaseLoader.getParams(reward.rewardId, reward.getProgramId());
			
			loader.execute(param);
		}
	}
	
	@Override
	public void onPrizesLoaded(PrizeStoreData result) {
		Log.i("PrizeListActivity", (result != null && result.prizes != null ? result.prizes.size() : "0") + " rewards have been loaded");
		this.clearProgressDialog();
		
		if(result != null) {
			// A missing value becomes 0, and a string such as "250" becomes 250.
			currentPoints = result != null && result.availablePoints != null ? Integer.parseInt(result.availablePoints) : 0;
			adapter.setPrizes(result.prizes, currentPoints);
			indicator.setViewPager(prizePager);
			
			availablePoints.setPointValue(currentPoints);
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

	@Override
	public void onPurchaseComplete(PrizeStorePurchaseResult result) {
		PrizeStoreLoader loader = new PrizeStoreLoader(token, getResources(), this);
		loader.execute((Void) null);
	}

	@Override
	public void onPurchaseFailure() {
		this.clearProgressDialog();
		this.showErrorMsg("Whoops", "Adding an item to your reward bank failed.", Error, 0);
	}
}

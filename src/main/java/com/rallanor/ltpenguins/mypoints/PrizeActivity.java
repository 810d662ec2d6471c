/*
 * Loads the user's prizes in the background and shows them as swipeable pages, with a row of dots
 * marking the current page. onCreate reads the stored access token and, if the network check
 * passes, shows a non-cancellable progress dialog and starts a PrizeLoader with this activity as
 * its delegate; otherwise it shows the no-network alert. The loader answers through
 * onPrizesLoaded, onPrizesLoadFailure or onAuthFailure, and each of these closes the progress
 * dialog. onPrizesLoaded builds the pager and one dot per page, and onPageSelected then moves the
 * solid dot using currentPage. Every alert finishes the activity when its Ok button is pressed.
 */
package com.rallanor.ltpenguins.mypoints;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTDrawerActivityBase;
import com.rallanor.ltpenguins.loader.PrizeLoader;
import com.rallanor.ltpenguins.loader.delegate.PrizeDelegate;
import com.rallanor.ltpenguins.model.Leaderboard;
import com.rallanor.ltpenguins.model.Prize;
import com.rallanor.ltpenguins.pager.PrizePager;
import com.rallanor.ltpenguins.utils.LoyalTreeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the user to browse available prizes that can be redeemed.
 * 
 */
public class PrizeActivity extends LTDrawerActivityBase implements PrizeDelegate, OnPageChangeListener {
	PrizePager adapter;
	ViewPager viewPager;
	/**
	 * One indicator image per pager page, in page order; onPageSelected indexes it by position, so
	 * it has to be filled before any page change.
	 */
	List<ImageView> pageDots = new ArrayList<ImageView>();
	/**
	 * Index of the page whose dot is solid; it starts at 0, so the first dot is drawn selected
	 * when the indicators are built.
	 */
	int currentPage = 0;
	Leaderboard theLeaderboard = null;
	ProgressDialog progressDisplay;

	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog; their values only need to
	 * differ from each other.
	 */
	private static final int NO_NETWORK = 10;
	private static final int LOAD_ERROR = 20;
	private static final int INVALID_TOKEN = 30;

	@Override
	protected int getLayoutId() {
		return R.layout.prizes_new;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Resources r = getResources();
		SharedPreferences signupdetails = getSharedPreferences(r.getString(R.string.signupdetails), MODE_PRIVATE);
		// If no token was saved, the literal string "null" is passed to the loader.
		String token = signupdetails.getString(r.getString(R.string.access_token), "null");
		// Without a connection no loader starts and progressDisplay stays null; the no-network
		// alert closes the screen instead.
		if (LoyalTreeUtil.getUtilInstance().networkStatus(this)) {
			this.progressDisplay = new ProgressDialog(PrizeActivity.this);
			// The user can't dismiss it while loading; only the loader callbacks close it.
			this.progressDisplay.setCancelable(false);
			this.progressDisplay.setMessage("Loading");
			this.progressDisplay.show();
			PrizeLoader loader = new PrizeLoader(token, PrizeActivity.this, r);
			loader.execute();
		} else {
			showDialog(NO_NETWORK);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Set the old page indicator back to the empty dot:
		pageDots.get(currentPage).setImageResource(R.drawable.emptydot);
		// Set the new one to be solid:
		pageDots.get(position).setImageResource(R.drawable.selected_dot);
		// Remembered so the next selection can clear this dot; for example, going from page 0 to
		// page 2 empties dot 0, fills dot 2 and sets currentPage to 2.
		currentPage = position;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PrizeActivity.this);
		switch (id) {
		case NO_NETWORK:
			alertBuilder.setTitle("Whoa There!").setMessage("Wi-Fi network is not available."
					+ "Please try again after enabling Wi-Fi network.").setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							PrizeActivity.this.finish();
						}
					});
			break;
		case LOAD_ERROR:
			alertBuilder.setTitle("Whoops!")
					.setMessage("There was a problem loading the rewards. Please try again later.")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							PrizeActivity.this.finish();
						}
					});
			break;
		case INVALID_TOKEN:
			// Not cancellable, so Ok is the only way out, and it reports LoginRequiredResult to
			// the caller.
			alertBuilder.setTitle("Whoa There!").setCancelable(false)
					.setMessage("We're going to need you to log in again.")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// LoginRequiredResult tells the caller to send the user back to login.
							setResult(LoginRequiredResult);
							PrizeActivity.this.finish();
						}
					});
			break;
		}
		return alertBuilder.create();
	}

	@Override
	public void onPrizesLoadFailure() {
		if (this.progressDisplay.isShowing()) {
			try {
				this.progressDisplay.dismiss();
			} catch (Exception e) {
				return;
			}
		}
		showDialog(LOAD_ERROR);

	}

	@Override
	public void onPrizesLoaded(ArrayList<Prize> prizes) {
		if (this.progressDisplay.isShowing()) {
			try {
				this.progressDisplay.dismiss();
			} catch (Exception e) {
				return;
			}
		}
		viewPager = (ViewPager) findViewById(R.id.prizes_viewpager);
		adapter = new PrizePager(PrizeActivity.this);
		adapter.setPrizes(prizes);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		// Create a new image view for each image, depending on how many there are. Add them to our list.
		int pages = adapter.getCount();
		LinearLayout pageIndicator = (LinearLayout) findViewById(R.id.prize_page_indicator);
		for (int i = 0; i < pages; i++) {
			ImageView pageIndicatorImage = new ImageView(PrizeActivity.this);
			if (i == currentPage) {
				pageIndicatorImage.setImageResource(R.drawable.selected_dot);
			} else {
				pageIndicatorImage.setImageResource(R.drawable.emptydot);
			}
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, giving a 4-pixel gap between neighbouring dots.
			params.setMargins(2, 0, 2, 0);
			pageIndicator.addView(pageIndicatorImage, params);
			pageDots.add(pageIndicatorImage);
		}
	}
	
	@Override
	public void onAuthFailure() {
		// Closes the loading dialog before the alert that asks the user to log in again.
		this.progressDisplay.dismiss();
		showDialog(INVALID_TOKEN);
	}

}

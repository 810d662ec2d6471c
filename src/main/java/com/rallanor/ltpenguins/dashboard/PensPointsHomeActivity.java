/*
 * Shows the signed-in user's home data and handles the actions started from it. The stored token
 * is reread on create and on each resume. Without a token the screen opens log in and finishes;
 * with one, HomePageLoader fills the name, points, next game and news. A promo screen result
 * starts KeywordLoader, whose answer becomes prize and points dialogs. Push reward JSON becomes an
 * EarnedRewardsLoader call, and a Twitter share result registers the share under the row id set
 * earlier by setCurrentRowId. Auth failures, and login-required or profile-incomplete results,
 * lead back to log in.
 */
package com.rallanor.ltpenguins.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTDrawerActivityBase;
import com.rallanor.ltpenguins.LoginActivity;
import com.rallanor.ltpenguins.PromoCode;
import com.rallanor.ltpenguins.fragment.PointsDialog;
import com.rallanor.ltpenguins.fragment.PrizeDialog;
import com.rallanor.ltpenguins.loader.EarnedRewardsLoader;
import com.rallanor.ltpenguins.loader.HomePageLoader;
import com.rallanor.ltpenguins.loader.KeywordLoader;
import com.rallanor.ltpenguins.loader.ShareRegistration;
import com.rallanor.ltpenguins.loader.delegate.EarnedRewardsDelegate;
import com.rallanor.ltpenguins.loader.delegate.HomePageDataDelegate;
import com.rallanor.ltpenguins.loader.delegate.KeywordDelegate;
import com.rallanor.ltpenguins.loader.delegate.ShareRegistraionDelegate;
import com.rallanor.ltpenguins.model.EarnedReward;
import com.rallanor.ltpenguins.model.Event;
import com.rallanor.ltpenguins.model.HomePageData;
import com.rallanor.ltpenguins.model.NewsItem;
import com.rallanor.ltpenguins.model.PushPrize;
import com.rallanor.ltpenguins.repository.NewsRepo;
import com.rallanor.ltpenguins.utils.LoyalTreeUtil;
import com.rallanor.ltpenguins.view.PointsTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen: points, name, next game and latest news; keyword entry, push rewards and the
 * Twitter share of PrizeDialog.
 */
public class PensPointsHomeActivity extends LTDrawerActivityBase implements HomePageDataDelegate,
		ShareRegistraionDelegate, EarnedRewardsDelegate, KeywordDelegate {

	/**
	 * Request code for the promo keyword screen, matched in onActivityResult together with
	 * RESULT_OK.
	 */
	private static final int PromoRequestCode = 1;
	// Same value as PrizeDialog.TWITTER_INTENT_CALL.
	private static final int TwitterRequestCode = 333;
	/**
	 * Formats the next game's date; in an English locale this gives, for example, "Sat, Oct 5,
	 * 7:00 PM".
	 */
	private static final SimpleDateFormat gameDate = new SimpleDateFormat("EEE, MMM d, h:mm a");

	private String token;
	/**
	 * Row id of the prize being shared. It is -1 until setCurrentRowId is called and is sent as is
	 * to ShareRegistration when the Twitter share returns.
	 */
	private int currentRowId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBarTitle(R.string.app_name);
		token = storedToken();
		findViewById(R.id.home_keyword_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(PensPointsHomeActivity.this, PromoCode.class), PromoRequestCode);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so after goToLogin has finished this screen
		// there, no reload is started.
		if(isFinishing()) {
			return;
		}
		token = storedToken();
		// Logged out (settings opened from another drawer screen): back to log in.
		if(token == null) {
			goToLogin();
		} else {
			reloadRewards();
		}
	}

	private String storedToken() {
		return getSharedPreferences(getString(R.string.signupdetails), 0).getString(getString(R.string.access_token), null);
	}

	public void reloadRewards() {
		// With no network no loader is started, and the views keep their previous values.
		if(checkNetwork(true)) {
			showProgressDialog(R.string.home_progress_title, R.string.home_progress_msg);
			new HomePageLoader(token, this, getResources()).execute((Void) null);
		}
	}

	private void goToLogin() {
		clearProgressDialog();
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing keeps Back on the log-in screen from returning to a home screen that has no
		// token.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked before the request code, so a login-required or
		// profile-incomplete result leads to log in whatever request it answers.
		if(resultCode == LoginRequiredResult || resultCode == ProfileIncompleteResult) {
			goToLogin();
		} else if(requestCode == PromoRequestCode && resultCode == RESULT_OK && data != null) {
			if(checkNetwork(false)) {
				showProgressDialog(R.string.home_keyword_error_title, R.string.home_keyword_progress_msg);
				// The promo screen returns the keyword in the "promo" extra; a cancel or a null
				// data intent starts nothing.
				new KeywordLoader(token, data.getStringExtra("promo"), this, getResources()).execute((Void) null);
			}
		} else if(requestCode == TwitterRequestCode && resultCode == RESULT_OK) {
			// Twitter share type 3, as PrizeDialog registers it.
			new ShareRegistration(token, 3, 1, currentRowId, this, getResources()).execute((Void) null);
		}
	}

	@Override
	public void onRewardsLoaded(HomePageData data) {
		clearProgressDialog();
		((TextView) findViewById(R.id.home_name)).setText(data.firstName + " " + data.lastName);
		((PointsTextView) findViewById(R.id.home_current_points)).setPointValue(data.getCurrentPoints());
		((PointsTextView) findViewById(R.id.home_total_points)).setPointValue(data.getTotalPoints());
		// With no next game both game fields are set to empty text, and a game without a date gets
		// an empty date.
		Event game = data.getNextGame();
		((TextView) findViewById(R.id.home_next_game_title)).setText(game != null ? Html.fromHtml(game.getEventTitle()) : "");
		((TextView) findViewById(R.id.home_next_game_date)).setText(game != null && game.getEventDate() != null ? gameDate.format(game.getEventDate()) : "");
		NewsItem news = data.getNewsItem();
		((TextView) findViewById(R.id.home_news_title)).setText(news != null ? news.getTitle() : "");
		SharedPreferences signupdetails = getSharedPreferences(getString(R.string.signupdetails), 0);
		// The count is committed synchronously, so it is already stored when drawerDataChanged
		// runs.
		signupdetails.edit().putInt("rewardCount", data.getRewardCount()).commit();
		NewsRepo.updateItems(this, data.getNewsIds());
		drawerDataChanged();
	}

	@Override
	public void onRewardsLoadFailure() {
		clearProgressDialog();
		showErrorMsg(R.string.home_progress_title, R.string.home_load_error, Error, 0);
	}

	/**
	 * Both auth-failure callbacks go straight to log in. HomePageLoader uses the one without a
	 * message; the keyword and earned-rewards loaders use the one with a message.
	 */
	@Override
	public void onAuthFailure() {
		goToLogin();
	}

	@Override
	public void onAuthFailure(String msg) {
		goToLogin();
	}

	@Override
	public void onRewardShared(String message) {
		showMsg(R.string.home_share_title, message, 0);
	}

	@Override
	public void onKeywordLoaded(JSONObject result) {
		clearProgressDialog();
		// With two "earned" entries, prize dialogs for indexes 0 and 1 are shown, then the points
		// dialog. With no array, only the points dialog is shown.
		JSONArray earned = result.optJSONArray("earned");
		for(int i = 0; earned != null && i < earned.length(); i++) {
			showDialog(PrizeDialog.newInstance(result, i));
		}
		// Added last so the points show on top of the prizes.
		showDialog(PointsDialog.newInstance(result));
	}

	@Override
	public void onKeywordFailure(String msg) {
		clearProgressDialog();
		showErrorMsg(R.string.home_keyword_error_title, msg, Error, 0);
	}

	@Override
	protected void showPushReward(String json) {
		// The push JSON is a list of prizes, and their row ids are joined with commas; for
		// example, ids 12 and 15 give "12,15".
		List<PushPrize> prizes = new Gson().fromJson(json, new TypeToken<List<PushPrize>>(){}.getType());
		StringBuilder rowIds = new StringBuilder();
		for(PushPrize p : prizes) {
			rowIds.append(rowIds.length() > 0 ? "," : "").append(p.getRowId());
		}
		// An empty prize list or no network starts no request.
		if(rowIds.length() > 0 && checkNetwork(false)) {
			showProgressDialog(R.string.home_rewards_error_title, R.string.home_rewards_progress_msg);
			new EarnedRewardsLoader(token, rowIds.toString(), this, getResources()).execute((Void) null);
		}
	}

	@Override
	public void onLoaded(ArrayList<EarnedReward> items) {
		clearProgressDialog();
		// One prize dialog is shown per reward, in the order the server returned them.
		for(EarnedReward e : items) {
			showDialog(PrizeDialog.newInstance(e));
		}
	}

	@Override
	public void onLoadFailure(String error) {
		clearProgressDialog();
		showErrorMsg(R.string.home_rewards_error_title, error, Error, 0);
	}

	/**
	 * A null intent from LoyalTreeUtil.share leads to the no-Twitter message instead of a share.
	 */
	public void shareDataTwitter(String prizeName) {
		Intent i = LoyalTreeUtil.share("twitter", null, getString(R.string.home_twitter_msg, prizeName), this);
		if(i == null) {
			showMsg(R.string.home_share_title, R.string.home_no_twitter, 0);
		} else {
			// The share is started for a result so that its return registers the share under
			// currentRowId.
			startActivityForResult(i, TwitterRequestCode);
		}
	}

	/**
	 * This must be called before shareDataTwitter for the share to be registered under the right
	 * prize row.
	 */
	public void setCurrentRowId(int rowId) {
		currentRowId = rowId;
	}

	@Override
	public void onShared(String shareLink) {
		showMsg(R.string.home_share_title, R.string.home_share_done, 0);
	}

	@Override
	public void onShareFailed() {
		showErrorMsg(R.string.home_share_title, R.string.home_share_failed, Error, 0);
	}
}

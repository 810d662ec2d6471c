/*
 * Robolectric tests of the reward bank and the redeem screen. One test redeems the demo bank's
 * water bottle from its details and checks the code and a barcode sized to its view. It then hands
 * the redeem result back so the bank shows as empty. The other tests check that a refused token
 * clears the progress fragment and shows Authorization Error, and that a failed bank load ends in
 * a dialog whose close button finishes the bank with RESULT_CANCELED.
 */
package com.rallanor.ltpenguins.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.AppTestBase;
import com.rallanor.ltpenguins.model.RewardBankItem;
import com.rallanor.ltpenguins.view.RewardBankListChild;
import com.rallanor.ltpenguins.view.RewardBankListItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class RewardsBankTest extends AppTestBase {

	@Test
	public void redeemShowsTheCodeAndLeavesTheBank() {
		logInDemo();
		RewardsActivity rewards = launch(RewardsActivity.class);
		waitUntil("the bank", () -> texts(rewards).contains("Team Water Bottle"));
		ExpandableListView list = (ExpandableListView) rewards.findViewById(R.id.reward_bank_list);
		// A row last bound to a prize without an image shows the image of the next one.
		RewardBankListItem reused = new RewardBankListItem(rewards);
		// A null URL puts the row in its no-image state; rebinding it to group 0 must make the
		// image visible again.
		reused.setImageUrl(null);
		list.getExpandableListAdapter().getGroupView(0, false, reused, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.prize_list_item_image).getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil("the details", () -> texts(rewards).contains("A 24 oz bottle in team colours."));
		for (int i = 0; i < list.getChildCount(); i++) {
			// The details row is found by type because its child index is not fixed.
			if (list.getChildAt(i) instanceof RewardBankListChild) {
				list.getChildAt(i).findViewById(R.id.prize_list_item_details_add_btn).performClick();
			}
		}

		// Robolectric records the bank's startActivityForResult without starting anything, so the
		// test launches RedeemActivity itself with that intent.
		ShadowActivity.IntentForResult started = shadowOf(rewards).getNextStartedActivityForResult();
		// The barcode is sized from the laid-out view: hold the redeem call until the window is laid out.
		List<Runnable> held = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		RedeemActivity redeem = launch(RedeemActivity.class, started.intent);
		waitUntil("the layout", () -> held.size() == 1);
		// Passing null puts back the normal AsyncTask executor, and the held redeem call then runs
		// after layout is done.
		ShadowPausedAsyncTask.overrideExecutor(null);
		held.get(0).run();
		TextView code = (TextView) redeem.findViewById(R.id.redeem_reward_code_txt);
		waitUntil("the code", () -> code.getText().length() > 0);
		ImageView barcode = (ImageView) redeem.findViewById(R.id.redeem_rewards_barcode);
		Bitmap image = ((BitmapDrawable) barcode.getDrawable()).getBitmap();
		// A bitmap exactly as tall as the ImageView shows it was sized from the laid-out view.
		assertEquals(barcode.getHeight(), image.getHeight());

		redeem.findViewById(R.id.redeem_reward_close_btn).performClick();
		assertTrue(redeem.isFinishing());
		// The result is passed back by hand because the two activities were launched separately.
		// The bank must then show its empty text.
		shadowOf(rewards).receiveResult(started.intent, shadowOf(redeem).getResultCode(), shadowOf(redeem).getResultIntent());
		waitUntil("the empty bank", () -> texts(rewards).contains("You have no rewards yet."));
		assertFalse(texts(rewards).contains("Team Water Bottle"));
	}

	@Test
	public void redeemWithRefusedTokenClearsTheSpinnerAndSaysSo() {
		// There is no logInDemo here: the stored token is "expired", and the reward is built by
		// hand with id 101.
		prefs().edit().putString(context().getString(R.string.access_token), "expired").commit();
		RewardBankItem reward = new RewardBankItem();
		reward.rewardId = 101;
		reward.prizeName = "Team Water Bottle";
		RedeemActivity redeem = launch(RedeemActivity.class, new Intent(context(), RedeemActivity.class).putExtra(RedeemActivity.RewardItem, reward));
		waitUntil("the error", () -> dialog(redeem) != null && texts(dialog(redeem)).contains("Authorization Error"));
		assertNull(redeem.getSupportFragmentManager().findFragmentByTag("progress"));
	}

	@Test
	public void failedLoadClosesTheScreen() {
		logInDemo();
		// Stopping the server before launch makes the bank load fail.
		server.stop();
		RewardsActivity rewards = launch(RewardsActivity.class);
		waitUntil("the message", () -> rewards.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		rewards.getSupportFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.custom_error_close).performClick();
		assertTrue(rewards.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(rewards).getResultCode());
	}
}

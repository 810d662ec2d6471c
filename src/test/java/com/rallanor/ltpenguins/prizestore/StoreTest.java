/*
 * Robolectric tests of the category reward store. Tapping a category cell opens its items, and
 * tapping an item opens a detail page whose ADD button may ask for a size and then shows a
 * "confirm" dialog fragment. The store field is set by confirmDialog or by the test and is read by
 * points, tap and cell, so it must be assigned before they run.
 */
package com.rallanor.ltpenguins.prizestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.AppTestBase;
import com.rallanor.ltpenguins.model.PrizeStoreItem;
import com.rallanor.ltpenguins.rewards.RewardsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StoreTest extends AppTestBase {

	private CategoryRewardStoreActivity store;

	private String points() {
		return ((TextView) store.findViewById(R.id.prize_store_avaial_points_val)).getText().toString();
	}

	/** Taps the grid cell of the current page that shows the given text. */
	private void tap(String text) {
		waitUntil("a cell " + text, () -> cell(text) >= 0);
		AdapterView<?> grid = (AdapterView<?>) store.findViewById(R.id.reward_store_grid);
		int i = cell(text);
		// Child indexes count from the first visible cell, so the adapter position adds
		// getFirstVisiblePosition. For example, child 2 with cell 4 at the top is position 6.
		grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, i);
		waitUntil("the next page", () -> true);
	}

	private int cell(String text) {
		AdapterView<?> grid = (AdapterView<?>) store.findViewById(R.id.reward_store_grid);
		// Between pages the grid can be absent; returning -1 then keeps tap's wait polling. The
		// trailing newline makes the text match only at the end of a line.
		for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
			if (texts(grid.getChildAt(i)).contains(text + "\n")) {
				return i;
			}
		}
		return -1;
	}

	/** Opens an item from the categories and presses ADD; picks the size when asked. */
	private View confirmDialog(String category, String item, String size) {
		store = launch(CategoryRewardStoreActivity.class);
		waitUntil("the store", () -> points().length() > 0);
		tap(category);
		tap(item);
		store.findViewById(R.id.reward_detail_add_btn).performClick();
		if (size != null) {
			AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
			// This picks the size dialog's entry whose label equals size, such as "M".
			shadowOf(sizes).clickOnItem(Arrays.asList(shadowOf(sizes).getItems()).indexOf(size));
		}
		waitUntil("the confirm dialog", () -> store.getSupportFragmentManager().findFragmentByTag("confirm") != null);
		return store.getSupportFragmentManager().findFragmentByTag("confirm").getView();
	}

	@Test
	public void buysASizeIntoTheBank() {
		logInDemo();
		View confirm = confirmDialog("Apparel", "Team T-Shirt", "M");
		assertEquals("1225", points());
		assertTrue(texts(confirm).contains("Team T-Shirt (M)"));
		confirm.findViewById(R.id.confirm_reward_confirm_btn).performClick();
		// The shirt costs 1225 − 625 = 600 points. The wait also requires the grid to be back on
		// screen with the shirt cell.
		waitUntil("the new balance", () -> points().equals("625") && cell("Team T-Shirt") >= 0);
		assertTrue(texts(store).contains("7 remaining"));
		// Index 1 of the prizes is the shirt and size 1 is M. Its own count of 4 is checked apart
		// from the 7 remaining shown on screen.
		PrizeStoreItem shirt = store.getStoreData().prizes.get(1);
		assertEquals("Team T-Shirt", shirt.prizeName);
		assertEquals("M", shirt.getSizes().get(1).getDescription());
		assertEquals(4, shirt.getSizes().get(1).getQuantity());
		RewardsActivity bank = launch(RewardsActivity.class);
		waitUntil("the bank", () -> texts(bank).contains("Team T-Shirt"));
	}

	@Test
	public void tooFewPointsOffersOnlyCancel() {
		logInDemo();
		View confirm = confirmDialog("Collectibles", "Home Jersey", "L");
		assertTrue(texts(confirm), texts(confirm).contains("This reward takes 5000 points. You have 1225."));
		// With too few points the confirm button is gone, leaving cancel as the only way out, and
		// the balance stays at 1225.
		assertEquals(View.GONE, confirm.findViewById(R.id.confirm_reward_confirm_btn).getVisibility());
		confirm.findViewById(R.id.confirm_reward_cancel_btn).performClick();
		waitUntil("the dialog closed", () -> store.getSupportFragmentManager().findFragmentByTag("confirm") == null);
		assertEquals("1225", points());
	}

	@Test
	public void soldOutCannotBeAdded() {
		logInDemo();
		store = launch(CategoryRewardStoreActivity.class);
		waitUntil("the store", () -> points().length() > 0);
		tap("Collectibles");
		tap("Signed Stick");
		assertTrue(texts(store).contains("0 remaining"));
		assertFalse(store.findViewById(R.id.reward_detail_add_btn).isEnabled());
	}
}

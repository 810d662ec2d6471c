/*
 * Robolectric tests of the paged prize store under the demo login. They check that the buy button
 * is enabled only when points and stock allow, and that a purchase updates the balance and the
 * stock. They also check that buying from a screen loaded before another screen spent the points
 * shows the failure message. open waits for the balance as the sign that the data has arrived,
 * page turns the pager to a prize by name, and buy and confirm build on page.
 */
package com.rallanor.ltpenguins.prizestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.AppTestBase;
import com.rallanor.ltpenguins.model.PrizeStoreItem;
import com.rallanor.ltpenguins.pager.PrizeStorePager;

import java.util.List;

import org.junit.Test;

public class PrizeStorePagerTest extends AppTestBase {

	private static String points(PrizeStoreActivity store) {
		return ((TextView) store.findViewById(R.id.prize_store_avaial_points_val)).getText().toString();
	}

	private static PrizeStoreActivity open() {
		PrizeStoreActivity store = launch(PrizeStoreActivity.class);
		waitUntil("the store", () -> points(store).length() > 0);
		return store;
	}

	/** Turns the pager to the item's page. */
	private static View page(PrizeStoreActivity store, String name) {
		ViewPager pager = (ViewPager) store.findViewById(R.id.prize_store_viewpager);
		List<PrizeStoreItem> items = ((PrizeStorePager) pager.getAdapter()).getPrizeList();
		int at = 0;
		// A name missing from the list ends in IndexOutOfBoundsException here, not in the
		// AssertionError below.
		while (!items.get(at).prizeName.equals(name)) {
			at++;
		}
		pager.setCurrentItem(at, false);
		waitUntil("the page of " + name, () -> true);
		for (int c = 0; c < pager.getChildCount(); c++) {
			// The pager keeps neighbouring pages as children in no set order, so the page is
			// picked by its first text line. The newline stops a prefix of a longer name from
			// matching.
			if (texts(pager.getChildAt(c)).startsWith(name + "\n")) {
				return pager.getChildAt(c);
			}
		}
		throw new AssertionError("no page for " + name);
	}

	private static View buy(PrizeStoreActivity store, String name) {
		return page(store, name).findViewById(R.id.prize_store_page_purchase_btn);
	}

	private static void confirm(PrizeStoreActivity store, String name) {
		buy(store, name).performClick();
		waitUntil("the confirm dialog", () -> store.getSupportFragmentManager().findFragmentByTag("confirm") != null);
		store.getSupportFragmentManager().findFragmentByTag("confirm").getView().findViewById(R.id.confirm_reward_confirm_btn).performClick();
	}

	@Test
	public void buyButtonFollowsPointsAndStock() {
		logInDemo();
		PrizeStoreActivity store = open();
		// StoreTest's demo data gives both causes: Signed Stick has 0 remaining, and Home Jersey
		// costs 5000 against a balance of 1225.
		assertFalse(buy(store, "Signed Stick").isEnabled());
		assertFalse(buy(store, "Home Jersey").isEnabled());
		assertTrue(buy(store, "Team Water Bottle").isEnabled());
		confirm(store, "Team Water Bottle");
		waitUntil("the new balance", () -> points(store).equals("975"));
		// The page is looked up again after the purchase, and its quantity label must already show
		// the lowered stock.
		assertEquals("19", ((TextView) page(store, "Team Water Bottle").findViewById(R.id.prize_store_page_quantity_lbl)).getText().toString());
	}

	@Test
	public void refusedPurchaseShowsTheMessage() {
		logInDemo();
		PrizeStoreActivity stale = open();
		PrizeStoreActivity other = open();
		confirm(other, "Meet the Players Pass");
		waitUntil("the pass bought", () -> points(other).equals("325"));
		// stale was loaded before the pass was bought, so it still offers Knit Hat. The refusal
		// must appear as its "dialog" fragment.
		confirm(stale, "Knit Hat");
		waitUntil("the message", () -> stale.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		Fragment msg = stale.getSupportFragmentManager().findFragmentByTag("dialog");
		assertTrue(texts(msg.getView()).contains("Adding an item to your reward bank failed."));
	}
}

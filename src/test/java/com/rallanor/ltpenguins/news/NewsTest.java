/*
 * Robolectric tests of the news feed and of NewsRepo's read state. They cover the feed's
 * newest-first order and expanding an item, which marks it read and lowers the drawer's unread
 * badge. They also check that a recreated screen keeps one feed, and which ids keep their read
 * state as the listed ids change. NewsRepo's static cache is cleared before each test, and once
 * mid-test so the repo is read back from storage.
 */
package com.rallanor.ltpenguins.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.AppTestBase;
import com.rallanor.ltpenguins.dashboard.PensPointsHomeActivity;
import com.rallanor.ltpenguins.repository.NewsRepo;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NewsTest extends AppTestBase {

	// NewsRepo caches in a static field, which outlives the per-test preferences.
	@Before
	public void forgetRepoCache() throws Exception {
		// This is tied to the field's name: renaming it in NewsRepo fails every test here with
		// NoSuchFieldException. A null target is allowed because the field is static.
		Field f = NewsRepo.class.getDeclaredField("newsItems");
		f.setAccessible(true);
		f.set(null, null);
	}

	private static String newsBadge(ListView drawer) {
		// Child 5 is the NEWS row only while the drawer is scrolled to the top, so the label check
		// makes a shifted list fail clearly. A hidden badge reads as an empty string.
		View row = drawer.getChildAt(5);
		assertEquals("NEWS", ((TextView) row.findViewById(R.id.drawer_list_item_label)).getText().toString());
		return row.findViewById(R.id.drawer_list_item_badge_layout).getVisibility() == View.VISIBLE
				? ((TextView) row.findViewById(R.id.drawer_list_item_badge)).getText().toString() : "";
	}

	@Test
	public void newsListedNewestFirstAndExpandingMarksRead() throws Exception {
		logInDemo();
		PensPointsHomeActivity home = launch(PensPointsHomeActivity.class);
		waitUntil("the home data", () -> NewsRepo.getUnreadCount(home) == 5);
		((ListView) home.findViewById(R.id.main_drawer_list)).performItemClick(null, 5, 5);
		NewsActivity news = (NewsActivity) follow(home);
		ExpandableListView list = (ExpandableListView) news.findViewById(R.id.news_feed_list);
		waitUntil("the news", () -> list.getChildCount() == 5);
		// (?s) lets .* span lines, so only the order of the five titles is checked, newest first.
		assertTrue(texts(list), texts(list).matches("(?s)Game day tonight\n.*Three wins in a row\n.*Fan Fest is coming\n"
				+ ".*New rewards in the store\n.*Season tickets on sale\n.*"));
		ListView drawer = (ListView) news.findViewById(R.id.main_drawer_list);
		((DrawerLayout) news.findViewById(R.id.main_screen_drawer)).openDrawer(drawer);
		waitUntil("the drawer", () -> drawer.getChildCount() > 5);
		assertEquals("5", newsBadge(drawer));

		// Group 1 holds id 4. Expanding it marks id 4 read and drops the badge from 5 to 4, while
		// id 5 in the row above stays unread.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		waitUntil("the badge", () -> "4".equals(newsBadge(drawer)));
		assertTrue(NewsRepo.isRead(news, 4));
		assertFalse(NewsRepo.isRead(news, 5));
		assertTrue(texts(list).contains("The team extended its winning streak"));
	}

	@Test
	public void recreatedScreenKeepsOneFeedWhoseReusedRowsDropTheImage() {
		logInDemo();
		ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
		controller.recreate();
		NewsActivity news = controller.get();
		ExpandableListView list = (ExpandableListView) news.findViewById(R.id.news_feed_list);
		waitUntil("the news", () -> list.getChildCount() == 5);
		// One child in the content frame means recreation did not stack a second feed.
		assertEquals(1, ((ViewGroup) news.findViewById(R.id._content)).getChildCount());

		// Row 0 (Game day tonight) has an image; item 1 (Three wins in a row) has none.
		View row = list.getExpandableListAdapter().getGroupView(1, false, list.getChildAt(0), list);
		assertEquals(View.GONE, row.findViewById(R.id.news_item_bg_image).getVisibility());
		assertEquals(news.getResources().getColor(R.color.screen_text_color),
				((TextView) row.findViewById(R.id.news_item_title)).getCurrentTextColor());
	}

	@Test
	public void repoKeepsReadStateOfListedIdsAndDropsTheRest() throws Exception {
		NewsRepo.markAsRead(context(), 1);
		// The mark is lost because id 1 is not yet among the listed ids.
		assertFalse("nothing stored yet", NewsRepo.isRead(context(), 1));
		NewsRepo.updateItems(context(), new int[] {1, 2, 3});
		NewsRepo.markAsRead(context(), 2);
		// Dropping id 1 and adding id 4 keeps read id 2, so ids 3 and 4 are the 2 unread. The null
		// list that follows changes nothing.
		NewsRepo.updateItems(context(), new int[] {2, 3, 4});
		NewsRepo.updateItems(context(), null);
		assertTrue(NewsRepo.isRead(context(), 2));
		assertEquals(2, NewsRepo.getUnreadCount(context()));
		forgetRepoCache();
		assertTrue("read from storage", NewsRepo.isRead(context(), 2));
		assertFalse(NewsRepo.isRead(context(), 1));
		assertEquals(2, NewsRepo.getUnreadCount(context()));
	}
}

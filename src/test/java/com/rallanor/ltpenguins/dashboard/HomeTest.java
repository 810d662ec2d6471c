/*
 * Tests the dashboard home screen against the seeded server data: the name, points, next game and
 * news shown, the drawer's badges, and where each drawer row leads. It also checks the two ways a
 * failed login sends the user to the login screen. The static helpers are shared with other
 * dashboard tests: loadedHome launches home and waits until the name field is filled, text reads a
 * TextView, and shows tells whether the current dialog contains a given text.
 */
package com.rallanor.ltpenguins.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.AppTestBase;
import com.rallanor.ltpenguins.LoginActivity;
import com.rallanor.ltpenguins.PensPointsSettings;
import com.rallanor.ltpenguins.events.PensCalendar;
import com.rallanor.ltpenguins.leaderboard.EarnPointsActivity;
import com.rallanor.ltpenguins.leaderboard.LeaderboardActivity;
import com.rallanor.ltpenguins.leaderboard.UserActionActivity;
import com.rallanor.ltpenguins.news.NewsActivity;
import com.rallanor.ltpenguins.prizestore.CategoryRewardStoreActivity;
import com.rallanor.ltpenguins.repository.NewsRepo;
import com.rallanor.ltpenguins.rewards.RewardsActivity;
import com.rallanor.ltpenguins.tutorial.TutorialActivity;

import java.time.LocalTime;

import org.junit.Test;

public class HomeTest extends AppTestBase {

	static PensPointsHomeActivity loadedHome() {
		return loadedHome(new Intent(context(), PensPointsHomeActivity.class));
	}

	static PensPointsHomeActivity loadedHome(Intent intent) {
		PensPointsHomeActivity home = launch(PensPointsHomeActivity.class, intent);
		waitUntil("home data", () -> text(home, R.id.home_name).length() > 0);
		return home;
	}

	public static boolean shows(FragmentActivity a, String text) {
		// Returns false instead of failing while no dialog is up, so it can be polled by
		// waitUntil.
		return dialog(a) != null && texts(dialog(a)).contains(text);
	}

	static String text(PensPointsHomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void showsServerDataBadgesAndDrawerScreens() {
		logInDemo();
		PensPointsHomeActivity home = loadedHome();
		// The fragment tagged progress must have been removed once the data has loaded.
		assertNull("spinner left over", home.getSupportFragmentManager().findFragmentByTag("progress"));
		assertEquals("Pat Demo", text(home, R.id.home_name));
		assertEquals("1225", text(home, R.id.home_current_points));
		assertEquals("1475", text(home, R.id.home_total_points));
		// Today's game starts at 19:00; after that the next one is the away game.
		assertEquals(LocalTime.now().isBefore(LocalTime.of(19, 0)) ? "Home vs Capital Comets" : "Away at Bay City Bears",
				text(home, R.id.home_next_game_title));
		assertTrue(text(home, R.id.home_next_game_date).endsWith("7:00 PM"));
		assertEquals("Game day tonight", text(home, R.id.home_news_title));

		ListView list = (ListView) home.findViewById(R.id.main_drawer_list);
		((DrawerLayout) home.findViewById(R.id.main_screen_drawer)).openDrawer(list);
		// Waits until more than five rows are laid out before reading the badges.
		waitUntil("drawer rows", () -> list.getChildCount() > 5);
		assertEquals(1, prefs().getInt("rewardCount", -1));
		int unread = NewsRepo.getUnreadCount(home);
		assertTrue(unread > 0);
		// Each badge value follows its row label: 1, from the rewardCount preference, under
		// REWARDS, and the unread news count under NEWS.
		assertTrue(texts(list).contains("REWARDS\n1\nNEWS\n" + unread + "\nRECENT ACTIVITY"));

		// Lists the expected target for each drawer row, starting at list position 2; null marks a
		// row that starts no activity.
		Class<?>[] screens = {CategoryRewardStoreActivity.class, PensCalendar.class, RewardsActivity.class, NewsActivity.class,
				UserActionActivity.class, EarnPointsActivity.class, LeaderboardActivity.class, null, PensPointsSettings.class,
				TutorialActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// The position is i + 2 and the id is i + 1, so the first two positions are never
			// clicked.
			list.performItemClick(null, i + 2, i + 1);
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i] == null ? null : screens[i].getName(), started == null ? null : started.getComponent().getClassName());
		}
		// After the rows have been clicked, the drawer list must be gone.
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void unknownTokenLeadsToLogin() {
		// A token the server does not know must make home finish and open the login screen.
		prefs().edit().putString(context().getString(R.string.access_token), "stale").commit();
		PensPointsHomeActivity home = launch(PensPointsHomeActivity.class);
		waitUntil("login", () -> home.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginRequiredResultFromAScreenLeadsToLogin() {
		logInDemo();
		PensPointsHomeActivity home = loadedHome();
		home.findViewById(R.id.home_keyword_button).performClick();
		// Any screen started from home that returns LoginRequiredResult must finish home and open
		// login; the keyword screen serves here as one such screen.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), PensPointsHomeActivity.LoginRequiredResult, null);
		assertTrue(home.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Covers the list screens (recent activity, earn points, leaderboard, prizes) against the seeded
 * server. It also covers the loaders' error handling, share-intent building, the parameter
 * encoders and activity time conversion. Loader answers are collected as strings in got through
 * the keywords and activities delegates, so a test waits on the size of got and then checks the
 * texts. The failure tests give loaders a bad keyword, a bad token, a stopped server, and a local
 * HTTP server that answers with HTML.
 */
package com.rallanor.ltpenguins.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.AppTestBase;
import com.rallanor.ltpenguins.loader.KeywordLoader;
import com.rallanor.ltpenguins.loader.UserActivityLoader;
import com.rallanor.ltpenguins.loader.delegate.KeywordDelegate;
import com.rallanor.ltpenguins.loader.delegate.UserActivityDelegate;
import com.rallanor.ltpenguins.model.UserActivity;
import com.rallanor.ltpenguins.mypoints.PrizeActivity;
import com.rallanor.ltpenguins.utils.LoyalTreeUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;

public class ListsTest extends AppTestBase {

	/**
	 * A copy-on-write list, so delegate callbacks and the polling test thread can use it at the
	 * same time.
	 */
	private final List<String> got = new CopyOnWriteArrayList<>();

	@Test
	public void recentActivityListsServerRows() {
		logInDemo();
		ListView list = (ListView) launch(UserActionActivity.class).findViewById(R.id.earn_rewards_list);
		// The row checked is child 1, and waiting for more than two children ensures it is laid
		// out.
		waitUntil("activity rows", () -> list.getChildCount() > 2);
		// The seeded activity is three days old, at 3:00 PM, and is shown in MM/dd/yy form.
		String day = LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("MM/dd/yy"));
		assertEquals(day + "\n3:00 PM\n50\nShared a game photo\n", texts(list.getChildAt(1)));
	}

	@Test
	public void earnPointsListsWays() {
		logInDemo();
		ListView list = (ListView) launch(EarnPointsActivity.class).findViewById(R.id.earn_rewards_list);
		waitUntil("earn rows", () -> list.getChildCount() > 1);
		assertTrue(texts(list).startsWith("50\nCheck in at a home game\n75\nCheck in at a watch party\n"));
	}

	@Test
	public void leaderboardPagesShowOwnRowThenTopTen() {
		logInDemo();
		LeaderboardActivity a = launch(LeaderboardActivity.class);
		ViewPager pager = (ViewPager) a.findViewById(R.id.leaderboard_viewpager);
		// page finds each page by its left offset, so both pages must be laid out with a real
		// width first.
		waitUntil("both pages laid out", () -> pager.getChildCount() == 2 && pager.getWidth() > 0);
		String[] monthly = page(pager, 0).split("\n");
		// 22 lines: the own row (name and points) followed by ten ranked rows, each with a name
		// and points.
		assertEquals(22, monthly.length);
		assertTrue(monthly[0].matches("\\d+\\. Pat Demo \\(You\\)") && monthly[2].startsWith("1. "));
		String season = page(pager, 1);
		// On the season page the user ranks 4th, so the own row appears again inside the top ten
		// as the plain line "4. Pat Demo".
		assertTrue(season, season.startsWith("4. Pat Demo (You)\n1475\n1. Taylor Brooks\n2800\n"));
		assertTrue(season, season.endsWith("4. Pat Demo\n1475\n5. Casey Kim\n1300\n6. Morgan Diaz\n1050\n7. Sam Patel\n500\n"
				+ "8. Riley Chen\n300\n9. Drew Ellis\n200\n10. Quinn Hart\n150\n"));
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.leaderboard_page_indicator);
		assertEquals(R.drawable.selected_dot, dot(dots, 0));
		pager.setCurrentItem(1, false);
		// Switching pages moves the selected dot from the first indicator to the second and sets
		// the subtitle.
		assertEquals(R.drawable.emptydot, dot(dots, 0));
		assertEquals(R.drawable.selected_dot, dot(dots, 1));
		assertEquals("Season", a.getSupportActionBar().getSubtitle().toString());
	}

	@Test
	public void prizesShowWonDatesOnlyOnWonOnes() {
		logInDemo();
		ViewPager pager = (ViewPager) launch(PrizeActivity.class).findViewById(R.id.prizes_viewpager);
		waitUntil("prize pages", () -> pager.getChildCount() > 0);
		pager.setCurrentItem(3, false);
		// The won date is 10:00 device time twenty days ago, converted to New York time; with the
		// device on UTC, for example, it becomes 05:00 or 06:00 depending on daylight saving.
		String won = LocalDate.now().minusDays(20).atTime(10, 0).atZone(ZoneId.systemDefault())
				.withZoneSameInstant(ZoneId.of("America/New_York")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		String pages = "";
		for (int i = 0; i < pager.getChildCount(); i++)
			pages += "|" + texts(pager.getChildAt(i));
		assertTrue(pages, pages.contains("|1000\nAutographed Photo\n" + won + "\n"));
		// A prize without a won date ends right after its name, either before the next page's
		// separator or at the end of the string.
		assertTrue(pages, pages.contains("|2000\nLocker Room Tour\n|") || pages.endsWith("|2000\nLocker Room Tour\n"));
	}

	@Test
	public void loadersMapFailedAndInvalidToken() {
		logInDemo();
		// The keyword contains a space and an ampersand, so this call also goes through query
		// encoding, and it must come back as an unknown-keyword failure.
		new KeywordLoader(token(), "no such&word", keywords(), context().getResources()).execute();
		// An unknown token must reach onAuthFailure, not onLoadFailure.
		new UserActivityLoader("bogus", activities(), context().getResources()).execute();
		waitUntil("two answers", () -> got.size() == 2);
		assertTrue(got.toString(), got.contains("failure Unknown keyword") && got.contains("auth Please log in again"));
	}

	@Test
	public void loadersFailOnDeadServerAndUnreadableAnswer() throws Exception {
		// With the seeded server stopped, the first loader cannot connect. A throwaway server then
		// takes the same port from server_url and answers 200 with an HTML body that the keyword
		// loader cannot parse.
		server.stop();
		new UserActivityLoader("x", activities(), context().getResources()).execute();
		waitUntil("dead server", () -> got.size() == 1);
		HttpServer junk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Uri.parse(context().getString(R.string.server_url)).getPort()), 0);
		junk.createContext("/", ex -> {
			// The length 6 equals the number of bytes in the body written next.
			ex.sendResponseHeaders(200, 6);
			ex.getResponseBody().write("<html>".getBytes());
			ex.close();
		});
		junk.start();
		try {
			new KeywordLoader("x", "k", keywords(), context().getResources()).execute();
			waitUntil("unreadable answer", () -> got.size() == 2);
		} finally {
			// Stopped in finally, so the port is freed even if the wait fails.
			junk.stop(0);
		}
		assertTrue(got.toString(), got.get(0).startsWith("failure") && got.get(1).startsWith("failure"));
	}

	@Test
	public void shareNeedsAMatchingApp() {
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new android.content.pm.ActivityInfo();
		mail.activityInfo.packageName = "org.example.mail";
		mail.activityInfo.name = "org.example.mail.Send";
		shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
		// Only a mail app resolves ACTION_SEND text/plain, so asking for twitter yields null,
		// while asking for mail yields a wrapping intent whose EXTRA_INTENT targets the mail
		// package.
		assertNull(LoyalTreeUtil.share("twitter", null, "hi", context()));
		Intent target = LoyalTreeUtil.share("mail", null, "hi", context()).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("org.example.mail", target.getPackage());
		assertEquals("hi", target.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void encodersEscapeValues() throws Exception {
		// Query values are form-encoded: a space becomes +, & becomes %26, and é becomes its UTF-8
		// bytes, %C3%A9.
		assertEquals("token=a+b%26c&k=%C3%A9", LoyalTreeUtil.queryEncoder().addParams("token", "a b&c").addParams("k", "\u00e9").getQueryString());
		assertEquals("a=1%3D2+%26", EntityUtils.toString(LoyalTreeUtil.bodyEncoder().addParams("a", "1=2 &").getBodyParams()));
		// A body encoder with no parameters returns null rather than an empty entity.
		assertNull(LoyalTreeUtil.bodyEncoder().getBodyParams());
	}

	@Test
	public void activityTimeMovesFromEasternToDeviceZone() {
		TimeZone before = TimeZone.getDefault();
		// Forces the default zone to UTC and restores it in finally, because the default zone is
		// shared by every test in the JVM.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// The Eastern input falls in standard time (UTC-5), so 19:30 becomes 00:30 UTC on the
			// next day and is shown as 12:30 AM. Text that is not a timestamp comes back
			// unchanged.
			assertEquals("03/02/15 12:30 AM", activity("2015-03-01 19:30:00").getTimestamp());
			assertEquals("soon", activity("soon").getTimestamp());
		} finally {
			TimeZone.setDefault(before);
		}
	}

	private static UserActivity activity(String time) {
		// Builds the model through Gson, so the time field takes the same path as parsed server
		// JSON.
		return new Gson().fromJson("{\"task\":\"t\",\"points\":1,\"time\":\"" + time + "\"}", UserActivity.class);
	}

	private static String page(ViewPager pager, int position) {
		// Pages are identified by their left edge: page n starts at n times the pager width.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth())
				return texts(pager.getChildAt(i));
		throw new AssertionError("no page " + position);
	}

	private static int dot(ViewGroup dots, int i) {
		// Returns the drawable resource id the dot image was created from, which tells the
		// selected dot from an empty one.
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	private KeywordDelegate keywords() {
		return new KeywordDelegate() {
			public void onKeywordLoaded(JSONObject result) { got.add("ok"); }
			public void onKeywordFailure(String msg) { got.add("failure " + msg); }
			public void onAuthFailure(String msg) { got.add("auth " + msg); }
		};
	}

	private UserActivityDelegate activities() {
		return new UserActivityDelegate() {
			public void onLoaded(List<UserActivity> items) { got.add("ok"); }
			public void onLoadFailure(String error) { got.add("failure " + error); }
			public void onAuthFailure(String msg) { got.add("auth " + msg); }
		};
	}
}

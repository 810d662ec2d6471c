/*
 * Checks the events calendar against the seeded games. marks verifies the month header and that
 * each numbered grid cell has the home, away or empty background the GAMES table predicts, then
 * returns how many cells were marked. The main test also taps a day to list its single game, opens
 * that game's detail, and pages one month forward and back. A second test builds CalendarAdapter
 * directly for fixed months to pin down the leading blank cells.
 */
package com.rallanor.ltpenguins.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.AppTestBase;
import com.rallanor.ltpenguins.adapter.CalendarAdapter;
import com.rallanor.ltpenguins.model.Event;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class CalendarTest extends AppTestBase {

	// The seed's events: days from today, home (1), away (2) or sponsored (0).
	private static final int[][] GAMES = {{-24, 1}, {-10, 2}, {-3, 1}, {0, 1}, {2, 2}, {5, 0}, {9, 1}, {30, 2}};

	private static int marks(PensCalendar cal, YearMonth ym) {
		assertEquals(ym.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)),
				((TextView) cal.findViewById(R.id.events_header_date)).getText().toString());
		GridView grid = (GridView) cal.findViewById(R.id.gridview);
		int marked = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
			// The blank padding cells before the first day have no text and are skipped.
			if (cell.getText().length() == 0) {
				continue;
			}
			int expected = R.drawable.calendar_empty_tile;
			for (int[] g : GAMES) {
				// Sponsored entries (0) never mark a cell. A cell matches a game when today plus
				// the game's offset falls on that cell's day in the month shown.
				if (g[1] > 0 && LocalDate.now().plusDays(g[0]).equals(ym.atDay(Integer.parseInt(cell.getText().toString())))) {
					expected = g[1] == 1 ? R.drawable.calendar_home_selector : R.drawable.calendar_away_selector;
					marked++;
				}
			}
			assertEquals("day " + cell.getText(), expected, shadowOf(cell.getBackground()).getCreatedFromResId());
		}
		return marked;
	}

	@Test
	public void gridMarksGamesAndDayTapListsItsEvents() throws Exception {
		logInDemo();
		PensCalendar cal = launch(PensCalendar.class);
		ListView list = (ListView) cal.findViewById(android.R.id.list);
		waitUntil("today's game", () -> list.getAdapter().getCount() == 1);
		YearMonth now = YearMonth.now();
		// Today's game is always in the current month, and so is the game three days back (when
		// today is past the 3rd) or the one two days ahead, so at least two cells are marked.
		assertTrue(marks(cal, now) >= 2);

		// Picks a seeded game day in the current month. For example, on the 2nd, three days back
		// would fall in the previous month, so the game on the 4th is used instead.
		boolean back = LocalDate.now().getDayOfMonth() > 3;
		LocalDate day = LocalDate.now().plusDays(back ? -3 : 2);
		GridView grid = (GridView) cal.findViewById(R.id.gridview);
		int pos = 0;
		// getItem returns the day number as text and null for blanks; String.equals(null) is
		// false, so blank cells are passed over.
		while (!String.valueOf(day.getDayOfMonth()).equals(grid.getAdapter().getItem(pos))) {
			pos++;
		}
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
		assertEquals(1, list.getAdapter().getCount());
		String title = ((Event) list.getAdapter().getItem(0)).getEventTitle();
		assertEquals(back ? "Home vs Lakeside Otters" : "Away at Bay City Bears", title);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(cal).peekNextStartedActivity();
		assertEquals(title, ((Event) detail.getSerializableExtra("event")).getEventTitle());
		assertTrue(texts(follow(cal)).contains(title));

		cal.findViewById(R.id.next).performClick();
		marks(cal, now.plusMonths(1));
		cal.findViewById(R.id.previous).performClick();
		cal.findViewById(R.id.previous).performClick();
		marks(cal, now.minusMonths(1));
	}

	@Test
	public void monthStartingMidWeekIsPaddedWithBlanks() {
		Calendar c = Calendar.getInstance();
		c.set(2022, Calendar.JUNE, 15);
		CalendarAdapter wed = new CalendarAdapter(context(), c);
		// June 2022 starts on a Wednesday, so three blank cells (Sunday to Tuesday) come before
		// its 30 days; item 2 is blank and item 3 is day 1.
		assertEquals(3 + 30, wed.getCount());
		assertNull(wed.getItem(2));
		assertEquals("1", wed.getItem(3));
		c.set(2022, Calendar.MAY, 15);
		CalendarAdapter sun = new CalendarAdapter(context(), c);
		// May 2022 starts on a Sunday, so there is no padding: 31 cells, with day 1 first.
		assertEquals(31, sun.getCount());
		assertEquals("1", sun.getItem(0));
	}
}

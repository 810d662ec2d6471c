/*
 * Opens events from the event list and checks the text on the detail screen: title, start and end
 * times, venue, tasks with their points and total, and feature notes. open clicks a row, follows
 * the detail activity that was started and waits until the task total layout has children. at
 * builds an expected time string in the device's zone for a day offset and an hour, with the
 * minutes set to zero.
 */
package com.rallanor.ltpenguins.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.AppTestBase;
import com.rallanor.ltpenguins.utils.Triplet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

public class EventTest extends AppTestBase {

	private static EventDetail open(EventListActivity events, ListView list, int row) throws Exception {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		EventDetail detail = (EventDetail) follow(events);
		waitUntil("the tasks", () -> ((ViewGroup) detail.findViewById(R.id.event_task_total_layout)).getChildCount() > 0);
		return detail;
	}

	private static String at(int daysFromNow, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, daysFromNow);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		// In this pattern hour 19 is formatted as 7:00 PM.
		return new SimpleDateFormat("MMM dd yyyy h:mm a").format(c.getTime());
	}

	@Test
	public void listedEventOpensItsDetailWithTasksAndFeatures() throws Exception {
		logInDemo();
		EventListActivity events = launch(EventListActivity.class);
		ListView list = (ListView) events.findViewById(android.R.id.list);
		waitUntil("the events", () -> list.getAdapter().getCount() == 8);
		assertTrue(texts(list).startsWith("Home vs Rivertown Rapids\n"));
		assertTrue(texts(list).contains("Away at Northfield Foxes\n"));

		String shown = texts(open(events, list, 3));
		// Row 3 is today's home game, from 19:00 to 22:00; its tasks are worth 50 and 30, giving
		// the total of 80.
		for (String s : new String[] {"Home vs Capital Comets\n" + at(0, 19) + "\n" + at(0, 22) + "\nHarbor Arena\n1001 Fifth Avenue\nHarbor City, PA 15219\n",
				"Check in at the arena\n50\nVisit the concession stand\n30\nTotal Fan Advantage Points\n80\n",
				"Parking\nLots open two hours before the game\n", "Giveaway\nTeam magnets for the first 5,000 fans\n"}) {
			assertTrue(shown, shown.contains(s));
		}

		EventDetail done = open(events, list, 0);
		View task = ((ViewGroup) done.findViewById(R.id.event_task_container)).getChildAt(0);
		// The first event's task is already done, so its scanned marker is visible.
		assertEquals(View.VISIBLE, task.findViewById(R.id.task_scanned).getVisibility());
		assertTrue(texts(done).contains("Opening night check-in\nTotal Fan Advantage Points\n100\n"));

		// A task sent with empty points counts as 0.
		done.onEventTasksLoaded(new ArrayList<>(Arrays.asList(new Triplet("Bonus check-in", "", "0"))), null);
		// Loading tasks again appends a new group with its own total after the existing one, so
		// both totals, 100 and 0, are shown.
		assertTrue(texts(done).contains("Bonus check-in\nTotal Fan Advantage Points\n100\nTotal Fan Advantage Points\n0\n"));
	}
}

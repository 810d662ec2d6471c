/*
 * Feeds a month grid view. refreshDays builds one string per cell: blanks as padding before the
 * first weekday, then "1" up to the month's last day. getView styles each cell, marking today in
 * blue and giving days with a non-sponsored event a home or away background. Both steps read the
 * shared month Calendar, and days is only rebuilt by refreshDays, so a change of month needs a new
 * call to it.
 */
package com.rallanor.ltpenguins.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.model.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
	/**
	 * Zero makes the grid start on Sunday; the array sizing and the padding in refreshDays both
	 * depend on this value.
	 */
	static final int FIRST_DAY_OF_WEEK = 0; // Sunday = 0, Monday = 1
	private Context mContext;
	private java.util.Calendar month;
	public String[] days;
	private ArrayList<Date> dates;
	private ArrayList<Event> items;

	public CalendarAdapter(Context c, Calendar monthCalendar) {

		month = monthCalendar;
		mContext = c;
		// This moves the caller's own Calendar object to day 1, since it is held by reference, so
		// DAY_OF_WEEK later gives the month's first weekday.
		month.set(Calendar.DAY_OF_MONTH, 1);

		items = new ArrayList<Event>();

		refreshDays();
	}

	public void setItems(ArrayList<Event> items) {
		this.items = items;
	}

	public int getCount() {
		return days.length;
	}

	public Object getItem(int position) {
		// Padding cells yield null, and real days yield their number as a string.
		return days[position].equals("") ? null : days[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	// create a new view for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.calendar_item, null);

		}

		boolean positionIsToday = false;

		TextView dayView = (TextView) v.findViewById(R.id.day_date);

		dayView.setTextColor(Color.rgb(146, 146, 146));

		if (days[position].equals("")) {
			dayView.setClickable(false);
			dayView.setFocusable(false);
			v.setBackgroundColor(mContext.getResources().getColor(
					android.R.color.transparent));
		} else {
			v.setBackgroundResource(R.drawable.calendar_empty_tile);

			Calendar today = Calendar.getInstance();
			if (today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
					&& today.get(Calendar.MONTH) == month.get(Calendar.MONTH)
					&& today.get(Calendar.DAY_OF_MONTH) == Integer
							.parseInt(days[position])) {
				positionIsToday = true;
				dayView.setTextColor(Color.BLUE);
			}
		}

		// set the day value
		dayView.setText(days[position]);
		String date = days[position];

		if (date.length() == 1) {
			date = "0" + date;
		}
		String monthStr = "" + (month.get(Calendar.MONTH) + 1);
		if (monthStr.length() == 1) {
			monthStr = "0" + monthStr;
		}

		// A non-empty date means a real day cell. Each event with the same year, month and day
		// that is not sponsored recolors the cell and sets its background, and a later match
		// overrides an earlier one.
		if (date.length() > 0 && items != null) {

			for (int i = 0; i < items.size(); i++) {

				Event oneEvent = items.get(i);
				Date eventDate = oneEvent.getEventDate();

				// the day is the same
				Calendar cal = Calendar.getInstance();
				cal.setTime(eventDate);

				if ((cal.get(Calendar.MONTH) == month.get(Calendar.MONTH))
						&& (cal.get(Calendar.YEAR) == month.get(Calendar.YEAR))
						&& cal.get(Calendar.DATE) == Integer
								.parseInt(days[position])
						&& !oneEvent.isSponsoredEvent()) {
					if (!positionIsToday) {
						dayView.setTextColor(Color.BLACK);
					}

					v.setBackgroundResource(oneEvent.isHomeGame() ? R.drawable.calendar_home_selector
							: R.drawable.calendar_away_selector);

				}

			}

		}
		return v;

	}

	public void refreshDays() {
		int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Example: a 30-day month starting on Wednesday has DAY_OF_WEEK 4, so days gets 30 + 4 - 1
		// = 33 cells. Indices 0 to 3 are blanked, then numbering starts at j - 1 = 3 and
		// overwrites that blank, so three blanks precede "1" and "30" lands at index 32.
		int firstDay = month.get(Calendar.DAY_OF_WEEK);

		if (firstDay == 1) {
			days = new String[lastDay + (FIRST_DAY_OF_WEEK * 6)];
		} else {
			days = new String[lastDay + firstDay - (FIRST_DAY_OF_WEEK + 1)];
		}

		int j = FIRST_DAY_OF_WEEK;

		// fill up front if not on Sunday
		if (firstDay > 1) {

			j = firstDay + FIRST_DAY_OF_WEEK;

			for (int i = 0; i < j; i++) {

				days[i] = "";

			}
		} else {
			j = FIRST_DAY_OF_WEEK * 6 + 1; // sunday => 1, monday => 7
			for (int i = 0; i < j - 1; i++) {
				days[i] = "";
			}
		}

		int dayNumber = 1;
		for (int i = j - 1; i < days.length; i++) {

			days[i] = "" + dayNumber;
			dayNumber++;

		}

	}

}

/*
 * Uses the same events request and failure handling as EventLoader, but hands a successful list to
 * onCalendarEventsLoaded instead of onEventsLoaded.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.EventDelegate;
import com.rallanor.ltpenguins.model.Event;

import java.util.ArrayList;

/**
 * EventLoader for the calendar: the same events, answered through onCalendarEventsLoaded.
 */
public class CalendarEventLoader extends EventLoader {

	public CalendarEventLoader(String token, EventDelegate delegate, Resources r) {
		super(token, delegate, r);
	}

	@Override
	void onOk(ArrayList<Event> result) {
		delegate.onCalendarEventsLoaded(result);
	}
}

/*
 * GETs "events" and turns the "events" array into a list through Gson. A missing array throws
 * inside parse, which ApiLoader turns into status "error" and onEventsLoadFailure. Subclasses
 * reuse the delegate field and override onOk to choose another callback.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.EventDelegate;
import com.rallanor.ltpenguins.model.Event;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

public class EventLoader extends ApiLoader<Void, ArrayList<Event>> {

	final EventDelegate delegate;

	public EventLoader(String token, EventDelegate delegate, Resources r) {
		super(token, r, "events", false);
		this.delegate = delegate;
	}

	@Override
	ArrayList<Event> parse(JSONObject json) throws Exception {
		return new ArrayList<Event>(Arrays.asList(read(json.getJSONArray("events"), Event[].class)));
	}

	@Override
	void onOk(ArrayList<Event> result) {
		delegate.onEventsLoaded(result);
	}

	@Override
	void onFailure(String msg) {
		delegate.onEventsLoadFailure(msg);
	}

	@Override
	void onAuthFailure(String msg) {
		delegate.onAuthFailure(msg);
	}

	@Override
	void onProfileIncomplete(String msg) {
		delegate.onProfileIncomplete(msg);
	}
}

/*
 * GETs "event_tasks" for one event id and builds one Triplet of name, points and scanned strings
 * per task. It also copies the optional "features" object into a map. Both reach the delegate
 * together in onEventTasksLoaded, and failures use the same delegate callbacks as EventLoader.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.EventDelegate;
import com.rallanor.ltpenguins.utils.Triplet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads an event's tasks as (name, points, scanned) and its features as name -> text.
 */
public class EventTasksLoader extends ApiLoader<Void, ArrayList<Triplet>> {

	private final String eventId;
	private final EventDelegate delegate;
	/**
	 * Filled in parse on the background thread and handed over in onOk, which AsyncTask runs only
	 * after parse has returned.
	 */
	private final HashMap<String, String> features = new HashMap<String, String>();

	public EventTasksLoader(String token, String eventId, EventDelegate delegate, Resources r) {
		super(token, r, "event_tasks", false);
		this.eventId = eventId;
		this.delegate = delegate;
	}

	@Override
	String[] params(Void[] args) {
		return new String[] { "event_id", eventId };
	}

	@Override
	ArrayList<Triplet> parse(JSONObject json) throws Exception {
		JSONArray tasks = json.getJSONArray("tasks");
		ArrayList<Triplet> list = new ArrayList<Triplet>(tasks.length());
		for (int i = 0; i < tasks.length(); i++) {
			JSONObject task = tasks.getJSONObject(i);
			// optString turns missing fields into empty strings and numbers or booleans into their
			// text; for example, points 50 becomes "50" and scanned true becomes "true".
			list.add(new Triplet(task.optString("name"), task.optString("points"), task.optString("scanned")));
		}
		JSONObject feats = json.optJSONObject("features");
		if (feats != null) {
			for (Iterator<String> keys = feats.keys(); keys.hasNext();) {
				String key = keys.next();
				features.put(key, feats.optString(key));
			}
		}
		return list;
	}

	@Override
	void onOk(ArrayList<Triplet> result) {
		delegate.onEventTasksLoaded(result, features);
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

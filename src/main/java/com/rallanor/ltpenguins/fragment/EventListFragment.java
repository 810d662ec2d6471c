/*
 * List fragment that shows events with a coloured divider and opens EventDetail for a tapped
 * event, passing the event and the host activity's class. The adapter is built once in
 * onActivityCreated around an empty list. setItems clears and refills it, so it must run after
 * onActivityCreated.
 */
package com.rallanor.ltpenguins.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.adapter.EventsListOnlyAdapter;
import com.rallanor.ltpenguins.events.EventDetail;
import com.rallanor.ltpenguins.model.Event;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class EventListFragment extends ListFragment implements TraceFieldInterface {
	
	private EventsListOnlyAdapter adapter = null;
	private List<Event> items = null;
	private int currentSelectedItemIndex = -1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(adapter == null){
			if (items == null) {
				items = new ArrayList<Event>();
			}
			adapter = new EventsListOnlyAdapter(getActivity(), R.layout.event_list_cell, items, ImageLoader.getInstance());
			setListAdapter(adapter);
		}
	    // The divider is reapplied on every onActivityCreated, even when the adapter already
	    // exists.
	    getListView().setDividerHeight(2);
	    getListView().setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.screen_text_color)));
	}
		
	@Override
	public void onListItemClick(ListView l, View v, int position, long id){
		// Same extras as CalendarEventListFragment: the event under event and the host class under
		// caller.
		Intent intent = new Intent(getActivity(), EventDetail.class);
		intent.putExtra("event", adapter.getItem(position));
		intent.putExtra("caller", getActivity().getClass());
		startActivity(intent);
		currentSelectedItemIndex = position;
	}	
	
	public void setItems(List<Event> newItems){
		adapter.clear();
		// newItems must not be null; this for-each throws on null, unlike
		// CalendarEventListFragment.setItems, which treats null as empty.
		for(Event e : newItems) {
			adapter.add(e);
		}
		adapter.notifyDataSetChanged();		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the last tapped position.
		outState.putInt("currentListIndex", currentSelectedItemIndex);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}

}

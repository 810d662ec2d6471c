/*
 * List fragment under the calendar that shows a given set of events and opens EventDetail for a
 * tapped one. The adapter is made once in onActivityCreated around an empty list. setItems
 * replaces its contents, so setItems works only after onActivityCreated has run.
 */
package com.rallanor.ltpenguins.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.adapter.EventsAdapter;
import com.rallanor.ltpenguins.events.EventDetail;
import com.rallanor.ltpenguins.model.Event;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class CalendarEventListFragment extends ListFragment implements TraceFieldInterface {
	
	private EventsAdapter adapter = null;
	private List<Event> items = null;
	private int currentSelectedItemIndex = -1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(adapter == null){
			if (items == null) {
				items = new ArrayList<Event>();
			}
			adapter = new EventsAdapter(getActivity(), R.layout.event_list_cell, items, ImageLoader.getInstance());
			setListAdapter(adapter);
		}
	}
		
	@Override
	public void onListItemClick(ListView l, View v, int position, long id){
		Intent intent = new Intent(getActivity(), EventDetail.class);
		// Passes the tapped event and the host activity's class as extras named event and caller.
		intent.putExtra("event", adapter.getItem(position));
		intent.putExtra("caller", getActivity().getClass());
		startActivity(intent);
		// Kept and saved under currentListIndex in onSaveInstanceState.
		currentSelectedItemIndex = position;
	}	
	
	public void setItems(List<Event> newItems){
		adapter.clear();

		// A null list leaves the adapter empty instead of throwing.
		if(newItems!=null){
			for(int i=0;i<newItems.size();i++) {
				adapter.add(newItems.get(i));
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentListIndex", currentSelectedItemIndex);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start and stop are reported to ApplicationStateMonitor as a matching pair.
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	public void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}

}

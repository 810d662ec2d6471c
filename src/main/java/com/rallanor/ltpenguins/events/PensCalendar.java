/*
 * Shows a month grid of events with a list of events beneath it, and lets the user move between
 * months. onCreate sets the Calendar month from the launch intent, wires the grid and the previous
 * and next buttons, and starts a CalendarEventLoader whose results come back through the
 * EventDelegate callbacks. Loaded events are kept in allEvents, and refreshCalendar redraws the
 * grid and fills the list. Tapping a day filters allEvents to that day. Each month change alters
 * month in place and then calls refreshCalendar.
 */
package com.rallanor.ltpenguins.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTDrawerActivityBase;
import com.rallanor.ltpenguins.adapter.CalendarAdapter;
import com.rallanor.ltpenguins.fragment.CalendarEventListFragment;
import com.rallanor.ltpenguins.loader.CalendarEventLoader;
import com.rallanor.ltpenguins.loader.delegate.EventDelegate;
import com.rallanor.ltpenguins.model.Event;
import com.rallanor.ltpenguins.utils.LoyalTreeUtil;
import com.rallanor.ltpenguins.utils.Triplet;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PensCalendar extends LTDrawerActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener, EventDelegate {
    
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int NO_NETWORK = 10;

    private static boolean debug = false;
	
    private ArrayList<Event> events;
    /**
     * Every event from the loader; null until onCalendarEventsLoaded runs, and both
     * refreshCalendar and the day tap treat null as no events.
     */
    private ArrayList<Event> allEvents;
	
    CalendarEventListFragment eventList;
    	
    //the calendar
    public Calendar month;
    //the calendar adapter
    public CalendarAdapter adapter;
    /**
     * Created on the main thread in onCreate; calendarUpdater is posted to it so the adapter
     * update runs later from the main thread's queue.
     */
    public 	Handler handler;
    
    @Override
	protected int getLayoutId() {
		return R.layout.calendar_new;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if(debug) Log.i("PensCalendar", "onCreate called");

        setBarTitle("Calendar");

		//get the current date
		month = Calendar.getInstance ();
		// Must follow the Calendar creation above, since onNewIntent writes the intent's date (or
		// today) into month.
		onNewIntent(this.getIntent());
        
        events = new ArrayList();
        //creates calendar on the screen
        
        adapter = new CalendarAdapter(this, month);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter (adapter);
		
		handler = new Handler ();
		// Posted before any events are loaded, so this first run hands the adapter a null
		// allEvents.
		handler.post (calendarUpdater);
		
		TextView title = (TextView)findViewById(R.id.events_header_date);
		// Pattern MMMM yyyy gives the full month name and four-digit year.
		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
		
		eventList = (CalendarEventListFragment)getSupportFragmentManager().findFragmentById(R.id.event_list_fragment);
		
		//add listeners to either side
		findViewById (R.id.previous).setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				// From the first month, jump to the last month of the previous year, day 1;
				// otherwise Calendar.add steps back one month and clamps the day, e.g. day 31
				// becomes 30 when the earlier month has 30 days.
				if(month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH) ) {
					month.set( (month.get(Calendar.YEAR) - 1), month.getActualMaximum(Calendar.MONTH), 1);
				} else {
					month.add(Calendar.MONTH, -1);
				}
				refreshCalendar();
			}
		});
		
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// Mirror of the previous button: from the last month wrap to the first month of
				// the next year, day 1, else add one month.
				if(month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH) ) {
					month.set( (month.get(Calendar.YEAR) + 1), month.getActualMinimum(Calendar.MONTH), 1);
				} else {
					month.add(Calendar.MONTH, 1);
				}
				
                refreshCalendar();
			}
		});
        
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> parent, View v, int position, long id) {
                // Cells give the day of month as a string, or null for cells without a day; a null
                // tap clears the list.
                String eventDate = (String)adapter.getItem(position);
            	ArrayList<Event> tempEvents = new ArrayList<Event>();
            	if(eventDate == null) {
            		eventList.setItems(tempEvents);
            	} else {
	                if(allEvents!=null && allEvents.size()>0){
	                	for (int i=0; i<allEvents.size(); i++){
	                		Event oneEvent = allEvents.get(i);
	                		Calendar newCal = Calendar.getInstance();
	                		newCal.setTime(oneEvent.getEventDate());
	    	        		// Matches the shown year and month plus the tapped day, e.g. cell "7"
	    	        		// keeps only events on day 7 of the displayed month.
	    	        		if (newCal.get(Calendar.YEAR)==month.get(Calendar.YEAR) && newCal.get(Calendar.MONTH)==month.get(Calendar.MONTH)
	    	        				&&newCal.get(Calendar.DAY_OF_MONTH)==Integer.parseInt(eventDate)){
	    	        			tempEvents.add(oneEvent);
	    	        		}
	                	}
	                }
	    	        eventList.setItems(tempEvents);
            	}
            }
        });

		Resources r = getResources();
		SharedPreferences signupdetails = getSharedPreferences(r.getString(R.string.signupdetails),0);
		// Token for the loader; the literal string "null" is the fallback when none is stored.
		String token = signupdetails.getString(r.getString(R.string.access_token), "null");
        // When checkNetwork returns false, no loader starts and no progress dialog appears.
        if(checkNetwork(true)) {
        	showProgressDialog("Sabres Calendar", "Loading. Please wait...");
            CalendarEventLoader eventLoader = new CalendarEventLoader(token, this, r);
            // An AsyncTask loader runs through AsyncTaskInstrumentation, anything else through
            // execute; results arrive through this activity's delegate callbacks.
            if(!(eventLoader instanceof AsyncTask)) {
            	eventLoader.execute((Void) null);
            }
            else {
            	AsyncTaskInstrumentation.execute((AsyncTask) eventLoader, null);
            }
         }
     }
    
    /**
     * Hands the current allEvents to the adapter and redraws the grid.
     */
    public Runnable calendarUpdater = new Runnable() {
        @Override
        public void run() {
        	adapter.setItems(allEvents);
            adapter.notifyDataSetChanged();
        }
    };
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
        if(debug) Log.i("PensCalendar", "onSaveInstanceState called");

		if ( month != null ) {
			// Only month and year are saved; the day of month is not.
			outState.putInt("cur.calendar.month", month.get(Calendar.MONTH));
			outState.putInt("cur.calendar.year", month.get(Calendar.YEAR));
		}
		
	}

    @Override
	protected void onRestoreInstanceState(Bundle savedState) {
		
		super.onRestoreInstanceState(savedState);
        if(debug) Log.i("PensCalendar", "onRestoreInstanceState called");

		// Runs after onCreate, so the saved month and year replace the ones onNewIntent took from
		// the intent, keeping its day.
		if ( savedState.containsKey("cur.calendar.month") ) {
			month.set(Calendar.MONTH, savedState.getInt("cur.calendar.month"));
		}
		if ( savedState.containsKey("cur.calendar.year") ) {
			month.set(Calendar.YEAR, savedState.getInt("cur.calendar.year"));
		}
		
	}

    @Override
	protected void onResume() {
		super.onResume();
        if(debug) Log.i("PensCalendar", "onResume called");
	}
	
	/**
	 * Rebuilds the grid for month, re-posts calendarUpdater, fills the list with events on today's
	 * date, and updates the header.
	 */
	public void refreshCalendar() {
		
		TextView title = (TextView)findViewById(R.id.events_header_date);
		
		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		ArrayList<Event> tempEvents = new ArrayList<Event>();
		ArrayList<Event> todayEvents = new ArrayList<Event>();
		Calendar today = Calendar.getInstance();

		if(allEvents!=null){
			for (int i=0; i<allEvents.size(); i++){
				Event oneEvent = allEvents.get(i);
				Calendar newCal = Calendar.getInstance();
				newCal.setTime(oneEvent.getEventDate());
				if (newCal.get(Calendar.YEAR)==month.get(Calendar.YEAR)&& newCal.get(Calendar.MONTH)==month.get(Calendar.MONTH)){
					tempEvents.add(oneEvent);						
				}
				// Compares with the real current date, not month, so today's events stay listed
				// after moving to another month.
				if (today.get(Calendar.YEAR)==newCal.get(Calendar.YEAR) && today.get(Calendar.MONTH)==newCal.get(Calendar.MONTH)
						&& today.get(Calendar.DAY_OF_MONTH)==newCal.get(Calendar.DAY_OF_MONTH)){
					todayEvents.add(oneEvent);
				}
			}
		}
		handler.post (calendarUpdater);
		
		// the list below the calendar shows today's events
		eventList.setItems(todayEvents);
		
		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
	}

    @Override
   public void onNewIntent(final Intent intent) {
		if(debug) Log.i("PensCalendar", "OnNewIntent called");
		// Expects yyyy-MM-dd; the month part is 1-based, so "07" becomes Calendar month 6, and a
		// string without three numeric parts throws when parsed.
		String date = intent.getStringExtra("date");
		if ( date == null ) {
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");			
			date = dateFormat.format(new Date());
		}
		final String[] dateArr = date.split("-"); // yyyy-mm-dd
		month.set( Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1])-1, Integer.parseInt(dateArr[2]));
	}
    

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onClick (View v) {
		if(LoyalTreeUtil.getUtilInstance().networkStatus(PensCalendar.this)) {
			switch (v.getId()) {
			}
		} else {
			// Without network the progress dialog is cleared and the NO_NETWORK dialog is shown.
			clearProgressDialog();
			showDialog(NO_NETWORK);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		// Only NO_NETWORK adds content; its Ok button closes this activity.
		switch(id) {
		case NO_NETWORK:
			alertBuilder.setTitle("Whoa There!")
			.setMessage("Wi-Fi network is not available. Please try again after enabling Wi-Fi network.")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					PensCalendar.this.finish();
				}
			});
			break;
		}

		return alertBuilder.create();
	}

	@Override
	public void onEventsLoaded(ArrayList<Event> loadedEvents) {
	}

	@Override
	public void onEventsLoadFailure(String errorMsg) {
		clearProgressDialog();
		// Uses this activity's hashCode as the operation so errorDialogClick can tell this dialog
		// apart and close the screen.
		showErrorMsg("Error", !TextUtils.isEmpty(errorMsg) ? errorMsg : "There was a problem loading the calendar events. Please try again later.", Error, this.hashCode());
	}
	
	/**
	 * Both this and onProfileIncomplete clear the progress dialog before handing the message to a
	 * base-class helper.
	 */
	@Override
	public void onAuthFailure(String errorMsg) {
		clearProgressDialog();
		authFailureMsg(errorMsg);
	}

	@Override
	public void onEventTasksLoaded(ArrayList<Triplet> tasks,HashMap<String, String> indexMap) {
	}
	
	/**
	 * Loader success: keeps the full list and redraws the grid, header and list.
	 */
	@Override
	public void onCalendarEventsLoaded(ArrayList<Event> eventsList) {
		clearProgressDialog();
		allEvents = eventsList;
		refreshCalendar();		
	}

	@Override
	public void onProfileIncomplete(String errorMsg) {
		clearProgressDialog();
		profileIncompleteMsg(errorMsg);
	}
	@Override
	protected void errorDialogClick(int severity, int operation) {
		// Matches the hashCode sent by onEventsLoadFailure, so that error dialog closes the screen
		// with RESULT_CANCELED; other operations go to the base class.
		if (operation == this.hashCode()) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			super.errorDialogClick(severity, operation);
		}
	}
}

/*
 * Shows the details of one event passed in the launching intent: its logo, title, start and end
 * times and address, then a static map once the window has focus, then the event's tasks and
 * features once they load. onCreate fills the text fields and starts an EventTasksLoader with the
 * stored access token. The loader reports back through the EventDelegate callbacks, where
 * onEventTasksLoaded builds the task rows, a points total and the feature rows. If the intent
 * carries no event, the activity finishes at once. onCreate must have set mapview and detailEvent
 * before the focus callback reads them.
 */
package com.rallanor.ltpenguins.events;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LTActivityBase;
import com.rallanor.ltpenguins.loader.EventTasksLoader;
import com.rallanor.ltpenguins.loader.delegate.EventDelegate;
import com.rallanor.ltpenguins.model.Event;
import com.rallanor.ltpenguins.utils.Triplet;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class EventDetail extends LTActivityBase implements
		EventDelegate {

	WebView mapview;
	Event detailEvent = null;
	Class<?> callerClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.event_locations);
		// The caller class is read from the intent whether or not an event is present.
		callerClass = (Class<?>) getIntent().getSerializableExtra("caller");
		if (getIntent().hasExtra("event")) {
			detailEvent = (Event) getIntent().getSerializableExtra("event");
			setBarTitle("Event Details");

			@SuppressWarnings("unused")
			double latitude = Double.parseDouble(detailEvent.getLatitude());
			@SuppressWarnings("unused")
			double longitude = Double.parseDouble(detailEvent.getLongitude());

			ImageLoader.getInstance().displayImage(detailEvent.getImageUrl(),
					(ImageView) findViewById(R.id.event_logo));
			TextView eventName = (TextView) findViewById(R.id.event_detail_name);
			TextView eventTime = (TextView) findViewById(R.id.event_detail_time);
			TextView eventEndTime = (TextView) findViewById(R.id.event_detail_end_time);
            TextView eventAddress = (TextView) findViewById(R.id.event_detail_location);

			if (detailEvent.getEventTitle() != null) {
				eventName.setText(detailEvent.getEventTitle());
			}

			// One formatter serves both times, so a start date renders like "Mar 05 2015 7:00 PM".
			SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd yyyy h:mm a");

			if (detailEvent.getEventDate() != null) {
				eventTime.setText(sdf1.format(detailEvent.getEventDate()));
			} else {
				eventTime.setText("N/A");
			}
			
			// The row holding the end time is shown only when an end date exists, so events
			// without one take up no space for it.
			if (detailEvent.getEventEndDate() != null) {
				findViewById(R.id.fourthline).setVisibility(View.VISIBLE);
				eventEndTime.setText(sdf1.format(detailEvent.getEventEndDate()));
			} else {
				findViewById(R.id.fourthline).setVisibility(View.GONE);
			}

			mapview = (WebView) findViewById(R.id.details_map);
			// The address is built only when a location name exists. Missing parts and the literal
			// text "null" become empty. For example, "Arena" with no street, city "Pittsburgh",
			// state "PA" and no zip gives "Arena", an empty line, then "Pittsburgh, PA ".
			if (detailEvent.getLocationName() != null) {
				String fullAddress = detailEvent.getLocationName();
				
				String street = detailEvent.getStreet();
				String city = detailEvent.getCity();
				String state = detailEvent.getState();
				String zip = detailEvent.getZip();
				
				if(street == null || street.compareTo("null") == 0) street = "";
				
				if(city == null || city.compareTo("null") == 0) city = "";
				
				if(state == null || state.compareTo("null") == 0) state = "";
				
				if(zip == null || zip.compareTo("null") == 0) zip = "";
				
				fullAddress += "\n" +  street + "\n" 
						+ city + ", " + state + " " + zip;
				eventAddress.setText(fullAddress);
				
				
			}
			
			// Try to load this events tasks
			Resources r = this.getResources();
			SharedPreferences signupdetails = this.getSharedPreferences(
					r.getString(R.string.signupdetails), 0);
			// If no token is stored, the literal string "null" is sent. The loader then reports
			// through the delegate callbacks below.
			String token = signupdetails.getString(
					r.getString(R.string.access_token), "null");
			EventTasksLoader loader = new EventTasksLoader(token, detailEvent.getEventId(), this, r);
			AsyncTaskInstrumentation.execute(loader, null);
			
		} else {
			finish();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Building the map waits for window focus, when the WebView has been laid out and getWidth
		// gives a real width for the map URL. The empty-URL check keeps later focus changes from
		// reloading it.
		if (hasFocus && TextUtils.isEmpty(mapview.getUrl())) {
			String latLong = String.format("%s,%s", detailEvent.getLatitude(),
					detailEvent.getLongitude());

			String staticMapUrl = getResources().getString(
					R.string.event_location_map_url, latLong,
					mapview.getWidth(), latLong);
			
			// A key parameter is appended only when the event carries a map API key.
			if(detailEvent.getMapApiKey() != null) {
				
				staticMapUrl += "&key=YOUR_GOOGLE_MAPS_API_KEY";
			}

			// The search link joins location, city and state with '+', and the next line turns
			// spaces into '+' so the query fits in a URL.
			String eventquery = detailEvent.getLocationName() + "+"
					+ detailEvent.getCity() + "+" + detailEvent.getState();
			eventquery = eventquery.replace(' ', '+');
			String mapLink = getResources().getString(
					R.string.event_location_map_href, eventquery);

			String url = getResources().getString(
					R.string.event_location_map_html, mapLink, staticMapUrl);

			Log.i("EventDetail", "map link: " + mapLink);

			// The resource template wraps the static map image in a link to the location search,
			// and the result is loaded as inline HTML.
			mapview.loadData(url, "text/html", "UTF-8");
		}
	}

	@Override
	public void onEventsLoaded(ArrayList<Event> events) {
		
	}

	@Override
	public void onCalendarEventsLoaded(ArrayList<Event> events) {
		
	}

	@Override
	public void onEventTasksLoaded(ArrayList<Triplet> tasks, HashMap<String, String> features) {
		this.clearProgressDialog();
		// Task rows are built only for a non-empty list. Otherwise both the task container and the
		// total row are hidden.
		if(tasks != null && tasks.size() > 0) {
			
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout tasksLayout = (LinearLayout)findViewById(R.id.event_task_container);
			LinearLayout totalLayout = (LinearLayout)findViewById(R.id.event_task_total_layout);
			
			int pointTotal = 0;
			
			for(int i=0;i<tasks.size();i++) {
				LinearLayout base = (LinearLayout)inflater.inflate(R.layout.event_task, null);
				TextView taskName = (TextView)base.findViewById(R.id.task_name);
				TextView taskPoints = (TextView)base.findViewById(R.id.task_points);
				ImageView checkMark = (ImageView)base.findViewById(R.id.task_scanned);
				
				Triplet thisTask = tasks.get(i);
				// Tasks with a missing or "null" name are skipped entirely, so their points do not
				// count toward the total.
				if(thisTask.getItemOne() != null && !thisTask.getItemOne().equalsIgnoreCase("null")) {
					
					taskName.setText(thisTask.getItemOne());
					taskPoints.setText(thisTask.getItemTwo());
					
					int thisTaskPoints = 0;
					
					if(!TextUtils.isEmpty(thisTask.getItemTwo()) && !thisTask.getItemTwo().equalsIgnoreCase("null")) {
					
						// A points text that is not all digits is read from after its last '-'.
						// For example, "10 - 25" yields "25" and adds 25, while "25" adds 25
						// directly. An empty or "null" text adds 0.
						if(!TextUtils.isDigitsOnly(thisTask.getItemTwo())) {
							thisTaskPoints = Integer.parseInt(thisTask.getItemTwo().substring(thisTask.getItemTwo().lastIndexOf("-")+1).trim());
						}else {
							thisTaskPoints = Integer.parseInt(thisTask.getItemTwo());
						}
					}
					
					pointTotal += thisTaskPoints;
					// The third item is the scanned flag. A value of 1 swaps the points text for a
					// check mark, but the points still count in the total.
					int scanned = Integer.parseInt(thisTask.getItemThree());
					if(scanned == 1) {
						taskPoints.setVisibility(View.GONE);
						checkMark.setVisibility(View.VISIBLE);
					}
					tasksLayout.addView(base);
				}
			}
			tasksLayout.setVisibility(View.VISIBLE);
			
			// The total row reuses the task row layout and goes into its own container below the
			// list.
			LinearLayout base = (LinearLayout)inflater.inflate(R.layout.event_task, null);
			TextView taskName = (TextView)base.findViewById(R.id.task_name);
			TextView taskPoints = (TextView)base.findViewById(R.id.task_points);
			taskName.setText("Total Fan Advantage Points");
			taskPoints.setText(""+pointTotal);
			totalLayout.addView(base);
			totalLayout.setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.event_task_container).setVisibility(View.GONE);
			findViewById(R.id.event_task_total_layout).setVisibility(View.GONE);
		}
		
		if(features != null && features.size() > 0) {
			
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout featuresLayout = (LinearLayout)findViewById(R.id.event_feature_container);
			
			// Keys come from a HashMap, so the features appear in no set order.
			ArrayList<String> keys = new ArrayList<String>(features.keySet());
			
			for(int i=0;i<keys.size();i++) {
				
				String key = keys.get(i);
				String value = features.get(key);
				
				LinearLayout base = (LinearLayout)inflater.inflate(R.layout.event_feature, null);
				TextView featureName = (TextView)base.findViewById(R.id.task_name);
				TextView featureContent = (TextView)base.findViewById(R.id.task_points);
				
				featureName.setText(key);
				featureContent.setText(value);
				featuresLayout.addView(base);
			}
			featuresLayout.setVisibility(View.VISIBLE);
		}else {
			findViewById(R.id.event_feature_container).setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void errorDialogClick(int severity, int operation) {
		// Only the error shown by onEventsLoadFailure carries this activity's hashCode as its
		// operation. Dismissing that error closes the screen as cancelled, and any other operation
		// goes to the base class.
		if (operation == hashCode()) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			super.errorDialogClick(severity, operation);
		}
	}

	@Override
	public void onEventsLoadFailure(String message) {
		this.clearProgressDialog();
		showErrorMsg(
				"Error",
				TextUtils.isEmpty(message) ? "There was a problem loading the events. Please try again later." : message,
				Error, hashCode());
		
	}

	@Override
	public void onProfileIncomplete(String message) {
		this.clearProgressDialog();
		profileIncompleteMsg(message);
		
	}

	@Override
	public void onAuthFailure(String message) {
		this.clearProgressDialog();
		authFailureMsg(message);
		
	}
}

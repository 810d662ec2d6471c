/*
 * Turns Event objects into rows of a calendar-style event list. Each row shows the title parsed as
 * HTML, a thumbnail loaded by the supplied ImageLoader from the event's image URL, and up to two
 * description lines that are hidden when absent. It also shows the location name followed by the
 * event's time of day. Views are reused through a ViewHolder stored in the row's tag.
 */
package com.rallanor.ltpenguins.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.model.Event;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class EventsAdapter extends ArrayAdapter<Event> {

	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageDownloder = null;


	public EventsAdapter(Context context, int textViewResourceId,
			List<Event> items, ImageLoader iDownloader) {
		super(context, textViewResourceId, items);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;	
		imageDownloder = iDownloader;
		

	}
	
	  @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        View rowView;
	        ViewHolder holder;
	        // reuse views
	        Event oneEvent = this.getItem(position);
	        // A new row is inflated only when no recycled view is offered; the holder caches its
	        // child lookups so recycled rows skip findViewById.
	        if (convertView == null) {
	            
	            holder = new ViewHolder();
	            rowView = this.inflater.inflate(
	            		R.layout.event_list_cell_calendar, null);
	            holder.title = (TextView) rowView.findViewById(R.id.event_title);    
	            holder.eventPoints = (TextView) rowView.findViewById(R.id.event_points);
	            holder.location = (TextView) rowView.findViewById(R.id.event_location);
	            holder.thumbnail = (ImageView) rowView.findViewById(R.id.event_logo);
	            holder.eventDescription2 = (TextView) rowView.findViewById(R.id.event_desc2);
	            
	            
	            rowView.setTag(holder);
	        } else {
	            rowView = convertView;
	            holder = (ViewHolder) rowView.getTag();
	        }

	      
	        holder.title.setText(Html.fromHtml(oneEvent.getEventTitle()));
	           
	        imageDownloder.displayImage(oneEvent.getImageUrl(), holder.thumbnail);
	        
	        SimpleDateFormat sdf = new SimpleDateFormat(
					"E MMM dd yyyy");
	        
	        // Recycled rows may carry another event's visibility, so both branches set it
	        // explicitly; a null description hides the line, while an empty string still shows it.
	        if ( oneEvent.getDescriptionOne() != null){
		        holder.eventPoints.setText(oneEvent.getDescriptionOne());
		        holder.eventPoints.setVisibility(View.VISIBLE);
	        } else {
	        	holder.eventPoints.setVisibility(View.GONE);
	        }
	        
	        if ( oneEvent.getDescriptionTwo() != null){
		        holder.eventDescription2.setText(oneEvent.getDescriptionTwo());
		        holder.eventDescription2.setVisibility(View.VISIBLE);
		        	
	        } else {
	        	 holder.eventDescription2.setVisibility(View.GONE);
	        }

			SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
	        // "hh:mm a" gives a 12-hour time, so an event at 19:05 shows as "07:05 PM" after the
	        // location name, with the AM/PM text depending on locale.
	        holder.location.setText(oneEvent.getLocationName() + " - " +sdf2.format(oneEvent.getEventDate()));
	        
	        

	        // Rows are at least 100 pixels tall regardless of content.
	        rowView.setMinimumHeight(100);
	        return rowView;

	    }

	    /**
	     * Holds the child views of one inflated row so getView can fill them without searching
	     * again.
	     */
	    private static class ViewHolder {
	        TextView title;
	        TextView eventDescription2;
	        TextView eventPoints;
	        TextView location;
	        ImageView thumbnail;
	    }

}

/*
 * Renders Event objects as rows of a plain event list, reusing inflated rows through a ViewHolder
 * kept in each row's tag. Every row gets the title parsed as HTML, a thumbnail fetched by the
 * supplied ImageLoader, the full date, optional description lines, and the location followed by
 * the time. It differs from EventsAdapter in its cell layout and its date line. It also hides
 * descriptions that are empty, not only null ones.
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

public class EventsListOnlyAdapter extends ArrayAdapter<Event> {

	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageDownloder = null;


	public EventsListOnlyAdapter(Context context, int textViewResourceId,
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
	        // Only a missing convertView triggers inflation; otherwise the row and its cached
	        // child views come back from the tag.
	        if (convertView == null) {
	            
	            holder = new ViewHolder();
	            rowView = this.inflater.inflate(R.layout.event_list_cell, null);
	            holder.eventDate = (TextView) rowView.findViewById(R.id.event_date);
	            holder.location = (TextView) rowView.findViewById(R.id.event_location);
	            holder.thumbnail = (ImageView) rowView.findViewById(R.id.event_logo);
	            holder.eventPoints = (TextView) rowView.findViewById(R.id.event_points);
	            holder.eventDescription2 = (TextView) rowView.findViewById(R.id.event_desc2);
	            rowView.setTag(holder);
	        } else {
	            rowView = convertView;
	            holder = (ViewHolder) rowView.getTag();
	        }

	        // The title view is looked up on every call rather than cached at inflation, so it is
	        // found for both fresh and recycled rows.
	        holder.title = (TextView) rowView.findViewById(R.id.event_title);
	        holder.title.setText(Html.fromHtml(oneEvent.getEventTitle()));
	           
	        imageDownloder.displayImage(oneEvent.getImageUrl(), holder.thumbnail);
	        
	        SimpleDateFormat sdf = new SimpleDateFormat(
					"E MMM dd yyyy");
	        // "E MMM dd yyyy" prints the abbreviated weekday, the abbreviated month, a two-digit
	        // day and a four-digit year, so day 7 shows as 07.
	        holder.eventDate.setText(sdf.format(oneEvent.getEventDate()));
	        
			SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
	        
	        // Null and empty descriptions both hide the line; setting visibility in each branch
	        // clears state left by the recycled row's previous event.
	        if ( oneEvent.getDescriptionOne() != null && oneEvent.getDescriptionOne().length() > 0){
		        holder.eventPoints.setText(oneEvent.getDescriptionOne());
		        holder.eventPoints.setVisibility(View.VISIBLE);
	        } else {
	        	holder.eventPoints.setVisibility(View.GONE);
	        }
	        
	        if ( oneEvent.getDescriptionTwo() != null && oneEvent.getDescriptionTwo().length() > 0){
		        holder.eventDescription2.setText(oneEvent.getDescriptionTwo());
		        holder.eventDescription2.setVisibility(View.VISIBLE);
		        	
	        } else {
	        	 holder.eventDescription2.setVisibility(View.GONE);
	        }
	        
	        
	        holder.location.setText(oneEvent.getLocationName() + " - " +sdf2.format(oneEvent.getEventDate()));
	        
	        rowView.setMinimumHeight(100);
	        return rowView;

	    }

	    private static class ViewHolder {
	        TextView title;
	        TextView eventDate;
	        TextView eventDescription2;
	        TextView eventPoints;
	        TextView location;
	        ImageView thumbnail;
	    }

}

/*
 * Dialog fragment that shows earned rewards and points from a JSON object. newInstance stores the
 * object as a string argument, and onCreate parses it into pointsObject. onCreateView adds one
 * reward row for each entry of the earned array and fills the program name, title and points from
 * the points array. The close button asks the parent to close this dialog and tells the host
 * activity to reload rewards.
 */
package com.rallanor.ltpenguins.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LoyaltreeDialogFragment;
import com.rallanor.ltpenguins.dashboard.PensPointsHomeActivity;
import com.rallanor.ltpenguins.view.PointsTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsDialog extends LoyaltreeDialogFragment implements View.OnClickListener {

	TextView programName;
	TextView programType;
	Button closeButton;
	TextView pointsView;
	PointsTextView wptv;
	PointsTextView gptv;
	
    public static PointsDialog newInstance(JSONObject obj) {

    	PointsDialog f = new PointsDialog();
    	
    	Bundle args = new Bundle();
    	
    	// Kept as a string in the arguments, so a recreated dialog still has it; onCreate parses it.
    	args.putString("pointsObject", obj.toString());
    	f.setArguments(args);
    	return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    
    	super.onCreate(savedInstanceState);
	    // Frameless, with the platform dialog theme.
	    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
	    try {
	    	pointsObject = new JSONObject(getArguments().getString("pointsObject"));
	    } catch (JSONException e) {
	    	// Not reached: the string was written from a JSONObject.
	    }

    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
    	View thisView = inflater.inflate(R.layout.scan_screen1, container, false);
    	thisView.findViewById(R.id.closebutton).setOnClickListener(this);
    	closeButton = (Button)thisView.findViewById(R.id.closebutton);
    	pointsView = (TextView)thisView.findViewById(R.id.program_points);
    	programName = (TextView)thisView.findViewById(R.id.program_name);
    	programType = (TextView)thisView.findViewById(R.id.program_title);
    	wptv = (PointsTextView)thisView.findViewById(R.id.points_dialog_points_val_white);
    	gptv = (PointsTextView)thisView.findViewById(R.id.points_dialog_points_val_gold);
    	
     	// Reward rows built from the earned array are appended to this container.
     	LinearLayout prizeContainer = (LinearLayout)thisView.findViewById(R.id.first_block);

    	if(pointsObject != null) {
    		
         	JSONArray prizes = pointsObject.optJSONArray("earned");
    		
    		if(prizes != null) {
    			// Entries that are not JSON objects are skipped.
    			for (int j = 0; j < prizes.length(); j++) {
    				JSONObject thisPrize = prizes.optJSONObject(j);
    				if (thisPrize != null) {
    					String prizeName = thisPrize.optString("reward");
    					// Inflated without a parent, so layout params are set by hand below, with
    					// a 10-pixel bottom margin to space the rows.
    					RelativeLayout onePrizeRow = (RelativeLayout) inflater.inflate(R.layout.points_reward_row, null);
                        TextView rewardName = (TextView)onePrizeRow.findViewById(R.id.reward_name);
                        TextView view = (TextView)onePrizeRow.findViewById(R.id.reward_type);
                        rewardName.setText(prizeName);
                        // this is done to take care of the margin between reward rows
                        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lParams.setMargins(0, 0, 0, 10);
                        onePrizeRow.setLayoutParams(lParams);
                        onePrizeRow.setGravity(Gravity.CENTER_HORIZONTAL);
    					             					
    					prizeContainer.addView(onePrizeRow);
    				
    				}
    				
    			}	        	
    		}
        	JSONArray pointsArray = pointsObject.optJSONArray("points");
        	if(pointsArray!=null){
        		
        		// Each valid entry overwrites the same views, so the last object in points is the
        		// one that shows.
        		for(int i=0; i<pointsArray.length(); i++) {
        			JSONObject singlePointEntry = pointsArray.optJSONObject(i);
        			if(singlePointEntry != null) {
        				// These locals shadow the fields of the same name, hence the this. prefix
        				// below.
        				String programName = singlePointEntry.optString("programname");
        				String programTitle = singlePointEntry.optString("title");
        				String points = singlePointEntry.optString("points");
        				
        				this.programName.setText(programName);
        				this.programType.setText(programTitle);
        				this.pointsView.setText(points);
        				// points must parse as an int; a missing or non-numeric value throws
        				// NumberFormatException here.
        				this.wptv.setPointValue(Integer.parseInt(points));
        				this.gptv.setPointValue(Integer.parseInt(points));
        			}
        		}
        	}
    		
    	}
    	
        return thisView;
    }
    
    /**
     * This is called once the host activity has been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    	// Does nothing when there is no parent host.
    	if(getParent()!=null){
    		
    		int viewId = v.getId();
    		switch(viewId) {
    		case R.id.closebutton:
    			// Closes through the parent, then casts the host to PensPointsHomeActivity to
    			// reload rewards; any other host makes the cast fail.
    			getParent().closeCustomDialog(this);
    			((PensPointsHomeActivity)getActivity()).reloadRewards();
    			break;
    		}
    	}
	}
    
    
    /**
     * Null until onCreate parses the argument; onCreateView adds no content while it is null.
     */
    JSONObject pointsObject;
    
}

/*
 * Shows a dialog announcing a reward the user earned and lets them share it on Facebook or
 * Twitter, registering each successful share through ShareRegistration. One factory method stores
 * a rewards JSON object with an index in the arguments; the other stores a serialized
 * EarnedReward. onCreate restores whichever one is present, and onCreateView fills the label and
 * image from it. The Facebook path runs through publishStory, which may first open a session or
 * request publish permission and then posts to the feed. onActivityResult handles the Twitter
 * result by request code and forwards every other result to the Facebook session; rowId and the
 * saved access token go with every share registration.
 */
package com.rallanor.ltpenguins.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.LoyaltreeDialogFragment;
import com.rallanor.ltpenguins.dashboard.PensPointsHomeActivity;
import com.rallanor.ltpenguins.loader.ShareRegistration;
import com.rallanor.ltpenguins.loader.delegate.ShareRegistraionDelegate;
import com.rallanor.ltpenguins.model.EarnedReward;
import com.rallanor.ltpenguins.utils.CustomTypefaceSpan;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment that is its own click listener for the close, Facebook and Twitter buttons. The
 * host activity must be a PensPointsHomeActivity that also implements ShareRegistraionDelegate,
 * because the share paths cast getActivity() to both.
 */
public class PrizeDialog extends LoyaltreeDialogFragment implements View.OnClickListener {
	
	private static final String tag = "PrizeDialog";
	/**
	 * The JSON factory writes JsonTag and IndexTag together, and the EarnedReward factory writes
	 * PushTag alone; onCreate tests for JsonTag to tell the two cases apart.
	 */
	private static final String JsonTag = "jsonObject";
	private static final String IndexTag = "prizeIndex";
	private static final String PushTag = "pushPrize";
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	

	/**
	 * Set only on the JSON path; onCreateView uses its being non-null to choose setupFromJson over
	 * setupFromPush.
	 */
	JSONObject jsonPrizeObject = null;
	EarnedReward prize = null;
	/**
	 * Row id of the earned reward, sent with every share registration; it stays -1 if the JSON
	 * holds no entry at the given index.
	 */
	int rowId = -1;
	View rootView;
	Button closeButton;
	Button facebookButton;
	Button twitterButton;
	/**
	 * Passed as the second argument to ShareRegistration, so the Facebook and Twitter
	 * registrations differ only in this value, 2 versus 3.
	 */
	int facebookAct = 2;
	int twitterAct = 3;
	int indexOfPrize = 0;
	String prizeName = null;
	TextView programName;
	ImageView prizePic;
	String token = null;
	/**
	 * Spinner shown while a Facebook post is in flight; the request callback dismisses it, as does
	 * the login callback when the session closes.
	 */
	ProgressDialog postDialog = null;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the post callback uses it to
	 * delay and retry the share registration.
	 */
	Handler handler = new Handler();
	/**
	 * Request code that onActivityResult matches to recognise the Twitter share result.
	 */
	public final int TWITTER_INTENT_CALL = 333;
	private static boolean debug = false;
	/**
	 * Permission that publishStory requires before posting; isSubsetOf compares it with the
	 * session's granted list.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
	/**
	 * Set when a publish permission request is sent and cleared just before posting;
	 * onSessionStateChange reposts only while it is true.
	 */
	private boolean pendingPublishReauthorization = false;
	/**
	 * Static, so attach retries are counted across every instance of this dialog; only the close
	 * button resets it to 0.
	 */
	private static int retryCount = 0;

	/**
	 * The JSON is stored in string form because a Bundle cannot hold a JSONObject, and onCreate
	 * parses it back; a null jsonObject throws at toString.
	 */
	public static PrizeDialog newInstance(JSONObject jsonObject, int index) {
		if(debug)
			Log.i(tag, "newInstance w/JSON called with json: " + jsonObject + " index: " + index);
		PrizeDialog f = new PrizeDialog();
		Bundle args = new Bundle();
		args.putString(JsonTag, jsonObject.toString());
		args.putInt(IndexTag, index);
		f.setArguments(args);
		return f;
	}
	
	/**
	 * Passes the reward as a Serializable; onCreate reads it back under PushTag, and setupFromPush
	 * reads its name, rowId and image URL.
	 */
	public static PrizeDialog newInstance(EarnedReward e) {
		if(debug)
			Log.i(tag, "newInstance w/earned called with id: " + e.getId() + " name: " + e.getName() + " url: " + e.getImageUrl() + " rowId: " + e.rowId);
		PrizeDialog f = new PrizeDialog();
		Bundle args = new Bundle();
		args.putSerializable(PushTag, e);
		f.setArguments(args);
		return f;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(debug)
			Log.i(tag, "onCreate called");
		super.onCreate(savedInstanceState);
		// Reads the saved access token; if none is stored, token holds the literal string "null"
		// and that is what share registrations receive.
		SharedPreferences signupdetails = getActivity().getSharedPreferences(getActivity().getResources().getString(R.string.signupdetails), 0);
		token = signupdetails.getString(getActivity().getResources().getString(R.string.access_token), "null");
		// setStyle takes effect only when called before the dialog is created, which is why it
		// runs here in onCreate.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
        // Arguments carrying JsonTag came from the JSON factory; all others are treated as a
        // pushed EarnedReward.
        if(getArguments().containsKey(JsonTag)) {
			try {
				jsonPrizeObject = new JSONObject(getArguments().getString(JsonTag));
			} catch (JSONException e) {
				// On a parse failure the error is reported to Crashlytics, and jsonPrizeObject
				// stays null.
				Crashlytics.logException(e);
				Log.e(tag, "Exception in scan.OnClick. Error: " + e, e);
			}
			indexOfPrize = getArguments().getInt(IndexTag);
        } else {
        	prize = (EarnedReward) getArguments().getSerializable(PushTag);
        }
        }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(debug)
			Log.i(tag, "onCreateView called");
		rootView = inflater.inflate(R.layout.scan_screen2, container, false);
		
		rootView.findViewById(R.id.scan_screen_close).setOnClickListener(this);
		facebookButton = (Button) rootView.findViewById(R.id.fb_share);
		facebookButton.setOnClickListener(this);
		SpannableString fbs = new SpannableString(getResources().getString(R.string.fb_share_btn_label));
        // The first character of each label is drawn in the icon font and the last three at 30
        // density-independent pixels. Each label string therefore needs at least three characters,
        // or the span start goes negative and setSpan throws.
        fbs.setSpan(new CustomTypefaceSpan(getActivity(), getActivity().getString(R.string.icon_font)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fbs.setSpan(new AbsoluteSizeSpan(30, true), fbs.length()-3, fbs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		facebookButton.setText(fbs);
		twitterButton = (Button) rootView.findViewById(R.id.twitter_share);
		twitterButton.setOnClickListener(this);
		SpannableString ts = new SpannableString(getResources().getString(R.string.twit_share_btn_label));
		ts.setSpan(new CustomTypefaceSpan(getActivity(), getActivity().getString(R.string.icon_font)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ts.setSpan(new AbsoluteSizeSpan(30, true), ts.length()-3, ts.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		twitterButton.setText(ts);
		programName = (TextView) rootView.findViewById(R.id.prize_message_lbl);
		prizePic = (ImageView) rootView.findViewById(R.id.prize_image);
		if(jsonPrizeObject != null) {
			setupFromJson();
		} else {
			setupFromPush();
		}
		return rootView;
	}

	private void setupFromPush() {
		if(debug)
			Log.i(tag, "setupFromPush called");
		prizeName = prize.getName();
		// rowId is held as a string in EarnedReward; parseInt throws NumberFormatException unless
		// it holds a decimal integer.
		rowId = Integer.parseInt(prize.rowId);
		String prizeLabel = getResources().getString(R.string.prize_dialog_message, prizeName);
		programName.setText(prizeLabel);
		ImageLoader.getInstance().displayImage(prize.getImageUrl(), prizePic);
	}

	private void setupFromJson() {
		if(debug)
			Log.i(tag, "setupFromJson called");
		//pull out the relevant parts of the json structure and populate the data fields.
		JSONArray prizes = jsonPrizeObject.optJSONArray("earned");
		if(prizes != null) {
			JSONObject thisPrize = prizes.optJSONObject(indexOfPrize);
			if(thisPrize != null) {
				prizeName = thisPrize.optString("reward");
				// optString falls back to "0" when rowid is missing, so an entry without that key
				// gives rowId 0; a non-numeric value throws.
				rowId = Integer.parseInt(thisPrize.optString("rowid", "0"));
			}
		}
		String prizeLabel = getResources().getString(R.string.prize_dialog_message, prizeName);
		programName.setText(prizeLabel);
		JSONArray images = jsonPrizeObject.optJSONArray("image_url");
		// optString returns its default for an index past the end. For example, with two images
		// and indexOfPrize 2, the test 2 >= 2 passes, and the loader is handed the default instead
		// of a URL.
		if(images != null && images.length() > 0 && images.length() >= indexOfPrize) {
			String imageURL = images.optString(indexOfPrize, "");
			ImageLoader.getInstance().displayImage(imageURL, prizePic);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if(debug)
			Log.i(tag, "onActivityCreated called");
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onClick(View view) {
		if(debug)
			Log.i(tag, "onClick called with: " + view);
		int viewId = view.getId();
		switch(viewId) {
		case R.id.scan_screen_close: 
			if(debug)
				Log.i(tag, "close clicked");
			// Resetting the shared counter here gives the next share a full set of attach retries.
			retryCount = 0;
			getParent().closeCustomDialog(this);
			break;
		case R.id.fb_share:
			if(debug)
				Log.i(tag, "facebook share clicked");
			//kick off the facebook share
			//disable the facebook button
			postDialog=new ProgressDialog(getActivity());
			// The spinner and the disabled button block a second tap while publishStory runs. The
			// callbacks later dismiss the spinner, and they re-enable the button after a failed
			// post or a closed login.
			postDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			postDialog.setMessage("Please wait...");
			postDialog.show();
			facebookButton.setEnabled(false);
			publishStory();
			break;
		// Hands the prize name to the activity to start the Twitter share and records rowId there.
		// onActivityResult handles TWITTER_INTENT_CALL by registering the share with this
		// fragment's own rowId.
		case R.id.twitter_share:
			if(debug)
				Log.i(tag, "twitter share clicked");
			((PensPointsHomeActivity)getActivity()).shareDataTwitter(prizeName);
			((PensPointsHomeActivity)getActivity()).setCurrentRowId(rowId);
			break;
		}
	}

	/**
	 * Public so the host can disable the Twitter button from outside; it needs onCreateView to
	 * have run first, since twitterButton is assigned there.
	 */
	public void disableTwitterButton() {
		if(debug)
			Log.i(tag, "disableTwitter button called");
		twitterButton.setEnabled(false);
	}
	 /**
	  * Status callback for the publish-permission request. It acts only on an open session whose
	  * token was updated while a request is pending; a closed state does nothing.
	  */
	 private void onSessionStateChange(Session session, SessionState state,
			 Exception exception) {
		 if(debug)
			 Log.i(tag, "onSessionStateChanged called");
         if (state.isOpened()) {
        	 // The permission that publishStory asked for has arrived: post the story now.
        	 if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
        		 publishStory();
        	 }
         } else if (state.isClosed()) {

         }
	 }
	 
	 /**
	  * Returns true when every element of subset is in superset, stopping at the first miss; an
	  * empty subset gives true.
	  */
	 private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
		 if(debug)
			 Log.i(tag, "isSubsetOfCollection called");
		    boolean ret = true;
		    for (String string : subset) {
		        if (!superset.contains(string)) {
		            ret = false;
		            break;
		        }
		    }
		    return ret;
		}
	 
	 /**
	  * Posts the prize story to the user's feed. If no open session exists it opens one and calls
	  * itself again from the status callback once the session is open. If the session lacks
	  * publish_actions it requests that permission and returns without posting; the request's
	  * callback calls it again once the permission is granted.
	  */
	 private void publishStory() {
		 if(debug)
			 Log.i(tag, "publishStory called");
		    // A session that exists and is not closed goes on to the permission check; a null or
		    // closed one goes to the login branch at the end.
		    Session session = Session.getActiveSession();

		    if (session != null && !session.isClosed()) {
		    	if(debug)
		    		Log.i(tag, "publishStory: session is not null and nt closed");
		        // Check for publish permissions    
		        List<String> permissions = session.getPermissions();
		        if (!isSubsetOf(PERMISSIONS, permissions)) {
		        	if(debug)
		        		Log.i(tag, "publishStory: session missing permissions. requesting them");
		            // Set before the request is sent so that the token-updated callback routed
		            // through onSessionStateChange knows to post.
		            pendingPublishReauthorization = true;
		            Session.NewPermissionsRequest newPermissionsRequest = new Session
		                    .NewPermissionsRequest(this, PERMISSIONS).setCallback(new Session.StatusCallback() {
		                    	public void call(Session session, SessionState state, Exception exception) {
		                    		onSessionStateChange(session, state, exception);
		                    	}
		                    });
		        // This fragment is passed as the request's caller, so the login result comes back
		        // through onActivityResult, which forwards it to the session.
		        session.requestNewPublishPermissions(newPermissionsRequest);
		        if(debug)
		        	Log.i(tag, "publishStory: permission request sent returning");
		            return;
		        }
		        // The story is posted once, here, whichever callback brought the session back.
		        pendingPublishReauthorization = false;

		        // Of the three feed fields, only the description varies, and it carries prizeName.
		        Bundle parameters = new Bundle();
		        parameters.putString("name", "Ridgeway Rockets Rewards");
		        parameters.putString("caption", "Unlock great rewards just for being a Ridgeway Rockets fan.");
		        parameters.putString("description", "I just unlocked a " + prizeName + " using the Ridgeway Rockets new Rewards app. You can too!");
		        
		        Request.Callback callback= new Request.Callback() {
		            public void onCompleted(Response response) {
		            	if(debug)
		            		Log.i(tag, "publishStory.Request.Callback.onCompleted called with: " + response);
		                JSONObject graphResponse;
		                // The response or its graph object may be absent; graphResponse is then
		                // null and postId becomes empty.
		                if(response != null && response.getGraphObject() != null)
		                	graphResponse = response.getGraphObject().getInnerJSONObject();
		                else
		                	graphResponse = null;
		                if(debug)
		                	Log.i(tag, "publishStory:.Request.Callback.onCompleted graphResponse: " + graphResponse);
		                if(postDialog != null && postDialog.isShowing()) {
		                	try{
		                		if(debug)
		                			Log.i(tag, "publishStory:.Request.Callback.onCompleted trying to dismiss prgress.");
		                		postDialog.dismiss(); 
		                	} catch (Exception e) {
		                		// If dismissing throws, the callback stops here: no share is
		                		// registered and the button stays disabled.
		                		return;
		                	}
		                }
		                // postId is only logged; success is judged from response.getError() below.
		                String postId = null;
		                try {
		                	if(debug)
		                		Log.i(tag, "publishStory:.Request.Callback.onCompleted trying to get postId.");
		                	if(graphResponse != null) 
		                		postId = graphResponse.getString("id");
		                	else
		                		postId = "";
		                	if(debug)
		                		Log.i(tag, "publishStory:.Request.Callback.onCompleted got postId: " + postId);
		                } catch (JSONException e) {
		                    Log.e(tag, "publishStory:.Request.Callback.onCompleted exception getting post id. Error: " + e, e);
		                }
		                FacebookRequestError error = response.getError();
		                if (error != null) {
		                	if(debug)
		                		Log.i(tag, "publishStory:.Request.Callback.onCompleted error is not null. Error: " + error);
		                	// A failed post re-enables the button so the user can try again.
		                	facebookButton.setEnabled(true);
		                } else {
		                	if(debug)
		                		Log.i(tag, "publishStory:.Request.Callback.onCompleted error is null.");
		                	// Registration runs 700 ms later on the handler. If the fragment is
		                	// not attached, the runnable reposts itself every 700 ms while
		                	// retryCount is under 3. Starting from 0, checks happen at 700, 1400,
		                	// 2100 and 2800 ms, after which it gives up without registering.
		                	handler.postDelayed(new Runnable() {
		                					public void run() {
		                							if(isAdded() && getActivity() != null) {
		                								facebookButton.setEnabled(false);
		                								// The button stays disabled so the same prize is not
		                								// shared twice.
		                								new ShareRegistration(token, facebookAct, 1, rowId, (ShareRegistraionDelegate)getActivity(), getActivity().getResources()).execute((Void) null);
		                								if(debug)
		                									Log.i(tag, "publishStory:.Request.Callback.onCompleted after calling share registration");
		                							} else if (retryCount<3){
		                								// fragment not attached yet, try again shortly
		                								handler.postDelayed(this, 700);
		                								retryCount ++;
		                							}
			                				}
		                					}, 700);
		                }
		            }
		        };

		        if(debug)
		        	Log.i(tag, "publishStory: before RequestAsyncTask");
		        // Graph API POST to the user's feed, run by RequestAsyncTask; the callback above
		        // receives the Response.
		        Request request = new Request(session, "me/feed", parameters, HttpMethod.POST, callback);

		        RequestAsyncTask task = new RequestAsyncTask(request);
		        task.execute();
		        if(debug)
		        	Log.i(tag, "publishStory: after RequestAsyncTask");
		    } else {
		    	if(debug)
		    		Log.i(tag, "publishStory: session not open. trying to open a new one");
		    	 // Opens a session with the login UI allowed. Once the session is open, the
		    	 // callback re-enters publishStory, which then runs the permission check above.
		    	 Session.openActiveSession(getActivity().getApplicationContext(), this, true,
		                 new Session.StatusCallback() {
		    		 			public void call(Session session, SessionState state, Exception exception) {
		    		 				if(session.isOpened()) {
		    		 					if(debug)
		    		 						Log.i(tag, "publishStory: Session.StatusCallback.call: session is opened calling publishStory");
		    		 					publishStory();
		    		 				} else {
		    		 					if(debug)
		    		 						Log.i(tag, "publishStory:Session.StatusCallback.call: session is not open");
		    		 					// The login was cancelled or failed: the spinner goes and the
		    		 					// button can be tapped again.
		    		 					if(session.isClosed()) {
		    		 						postDialog.dismiss();
		    		 						facebookButton.setEnabled(true);
		    		 					}
		    		 				}
		    		 				
		    		 				}
		                 });
		    }
		    if(debug)
		    	Log.i(tag, "publishStory:done");
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(debug)
			Log.i(tag, "onActivityResult called with requestCode: " + requestCode + " resultCode: " + resultCode + " and intent: " + data);
		// Code 333 is the Twitter share. RESULT_OK disables the button and registers the share
		// with twitterAct; any other result re-enables the button.
		if(requestCode == TWITTER_INTENT_CALL) {
			if(debug)
				Log.i(tag, "onActivityResult called for twitter call.");
			if(resultCode == Activity.RESULT_OK) {
				if(debug)
					Log.i(tag, "onActivityResult twitter result ok. calling share api");
				twitterButton.setEnabled(false);
				new ShareRegistration(token, twitterAct, 1, rowId, (ShareRegistraionDelegate)getActivity(), getActivity().getResources()).execute((Void) null);
			} else {
				if(debug)
					Log.i(tag, "onActivityResult twitter result cancel");
				twitterButton.setEnabled(true);
			}
		} else {
			if(debug)
				Log.i(tag, "onActivityResult not a twitter request");
		     // Every other code is treated as a Facebook login or permission result and handed to
		     // the active session, which then drives the status callbacks set up in publishStory.
		     if (Session.getActiveSession() != null) {
		    	 if(debug)
		    		 Log.i(tag, "onActivityResult facebook session is not null forwarding to session");
		    	 Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
		     } else {
		    	 if(debug)
		    		 Log.i(tag, "onActivityResult facebook session is null.");
		     }
		}
		// The superclass is called last, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
		}
		}

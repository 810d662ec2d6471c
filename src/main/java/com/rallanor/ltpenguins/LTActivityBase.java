/*
 * Base activity that sends the app's message, error, yes/no and progress dialogs through one
 * support fragment manager, and suppresses them while the activity cannot show them.
 * messagesDisabled is cleared in onCreate and onResume and set in onSaveInstanceState and
 * onDestroy. While it is set, showDialog and the progress path drop requests without notice. Each
 * dialog carries an int operation code that comes back to the click handlers here, and subclasses
 * override the empty ones to react. checkPushAndShow shows push payloads that arrive in an intent,
 * and stores their rewards JSON for showPushReward when the message is dismissed.
 */
package com.rallanor.ltpenguins;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.utils.LoyalTreeUtil;
import com.crashlytics.android.Crashlytics;

public class LTActivityBase extends SherlockFragmentActivity{
	
	private static final String tag = "LTActivityBase";
	private static final boolean debugBase = false;
	
    /**
     * Operation codes handled by the switches in errorDialogClick and msgDialogClick. A subclass
     * operation code equal to one of these would get the same handling.
     */
    private static final int NoNetworkConnectivity = 7777;
    private static final int ProfileIncomplete = 7778;
    private static final int AuthError = 7779;
    private static final int NoNetworkConnectivityClose = 7780;
	
    private static final String DefaultMsgBtnText = "OK";
    private static final String YES = "YES";
    private static final String NO = "NO";
	
	/**
	 * Operation code of a push message dialog. On dismiss, msgDialogClick either shows the stored
	 * rewards or finishes the activity.
	 */
	private static final int PushMsgOperation = -12345;


    /**
     * Severity values for showErrorMsg; only Fatal changes what errorDialogClick does.
     */
    public static final int Error = 1;
    public static final int Fatal = 2;

    /**
     * Starts true, so no dialog is shown before onCreate clears it.
     */
    private boolean messagesDisabled = true;
    private boolean isPaused = true;
	
	/**
	 * Rewards JSON of the last push shown by checkPushAndShow. It is read when that message dialog
	 * is dismissed.
	 */
	private String pushRewardsJson = null;
	
    /**
     * Set once a progress dialog is requested and cleared by clearProgressDialog. It keeps a
     * second progress dialog from being stacked on the first.
     */
    private boolean showingProgress = false;
    
	/**
	 * Applies 30 pixels, the title color and bold to the whole title before passing it to the
	 * action bar.
	 */
	protected final void setBarTitle(String title){
		SpannableString s = new SpannableString(title);
        int textSize = 30;
		s.setSpan(new AbsoluteSizeSpan(textSize), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_text_color)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(s);
	}
	
	protected final void setBarTitle(int title) {
		setBarTitle(getResources().getString(title));
	}
	
	/**
	 * Same styling as setBarTitle, but at 18 pixels and not bold.
	 */
	protected final void setBarSubtitle(String subtitle){
		SpannableString s = new SpannableString(subtitle);
        int textSize = 18;
		s.setSpan(new AbsoluteSizeSpan(textSize), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_text_color)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setSubtitle(s);
	}
	
	protected final void setBarSubtitle(int subtitle){
		setBarSubtitle(getResources().getString(subtitle));
	}
	
	protected final void enableMessages(){
		messagesDisabled = false;
	}
	
	protected final void disableMessages(){
		messagesDisabled = true;
	}
	
	public final boolean messagesEnabled(){
		return !messagesDisabled;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	messagesDisabled = false;
        super.onCreate(savedInstanceState);

    }

    @Override
     protected void onSaveInstanceState(Bundle outState) {
    	 Log.i(tag, "onSaveInstanceState called");
    	 super.onSaveInstanceState(outState);
    	 // A fragment commit after state is saved may be lost, so dialogs stay off until onResume
    	 // enables them again.
    	 disableMessages();
     }

	@Override
	protected void onPause() {
		Log.i(tag, "onPause called");
		isPaused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i(tag, "onResume called");
		// Re-enables the dialogs that onSaveInstanceState turned off.
		enableMessages();
		isPaused = false;
		super.onResume();
	}

	@Override
	protected void onPostResume() {
		Log.i(tag, "onPostResume called");
		super.onPostResume();
	}

	@Override
	protected void onDestroy() {
		Log.i(tag, "onDestroy called");
		disableMessages();
		super.onDestroy();
	}

	protected boolean homeButtonClicked() {
		return true;
	}
	
	protected void checkPushAndShow(Intent i){
		Bundle extras = i.getExtras();
		// A push is recognised by the pushMessage extra that GCMIntentService adds. Nothing is
		// shown if its value is null, and a missing title becomes "Congratulations!".
		if(extras != null && extras.containsKey("pushMessage")){
			String message = extras.getString("pushMessage");
			String title = extras.getString("pushTitle");
			if(title == null){
				title = "Congratulations!";
			}
			if(message != null){
				pushRewardsJson = extras.getString("earnedRewards");
				String retId = extras.getString("retid");
				// A retid other than null or "-1" gives a Dismiss button; otherwise the button
				// reads SWEET. Both cases use PushMsgOperation.
				if(!(retId == null || retId.equalsIgnoreCase("-1"))){
					showMsg(title, message, "Dismiss", PushMsgOperation);
				}
				else{
					showMsg(title, message, "SWEET", PushMsgOperation);					
				}
			}
		}
	}
	
	/**
	 * Empty here; subclasses override it to show the rewards of a dismissed push message.
	 */
	protected void showPushReward(String json){		
	}
	
	
	/**
	 * Returns the network status from LoyalTreeUtil. When there is no network it shows a message;
	 * with close true, dismissing that message finishes the activity with RESULT_CANCELED, and
	 * otherwise nothing further happens.
	 */
	protected final boolean checkNetwork(boolean close){
		boolean ret = LoyalTreeUtil.getUtilInstance().networkStatus(this);
		if(!ret){
			showMsg(R.string.network_error_title, R.string.network_error_message, close ? NoNetworkConnectivityClose : NoNetworkConnectivity);
		}
		return ret;
	}
	
	protected final void profileIncompleteMsg(String msg){
		// A null or empty msg falls back to the default text. authFailureMsg below only replaces
		// null, so there an empty string is shown as is.
		showErrorMsg("Profile incomplete", TextUtils.isEmpty(msg) ? "You must complete your profile to use Sabres Fan Advantage." : msg, Error, ProfileIncomplete);
	}
	
	protected final void authFailureMsg(String msg){
		showErrorMsg("Authorization Error", msg == null ? "We are having trouble validating your account. Please log out from the Settings page and log back in." : msg, Error, AuthError);
	}
	
	public void showErrorMsg(int title, int msg, int severity, int operation){
		_showErrorDialog(getResources().getString(title), getResources().getString(msg), severity, operation);
	}

	public void showErrorMsg(int title, String msg, int severity, int operation){
		_showErrorDialog(getResources().getString(title), msg, severity, operation);
	}
    
	public void showErrorMsg(String title, String msg, int severity, int operation){
		_showErrorDialog(title, msg, severity, operation);
	}
    
    /**
     * Adds the dialog under the "dialog" tag with its own back-stack entry. Dropped without notice
     * when messages are off; commitAllowingStateLoss lets it show even late in the lifecycle.
     */
    protected void showDialog(DialogFragment newFragment){
    	if(messagesEnabled()){
        	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        	ft.add(newFragment, "dialog");
        	ft.addToBackStack("dialog");
        	ft.commitAllowingStateLoss();
    	}
    }

    /**
     * Error dialogs are not cancelable, so back presses and outside touches do not dismiss them;
     * the close button leads to errorDialogClick.
     */
    private void _showErrorDialog(String title, String msg, int severity, int operation){
    	DialogFragment newFragment = ErrorDialog.newInstance(title, msg, severity, operation);
    	newFragment.setCancelable(false);
    	showDialog(newFragment);
    }

    protected void errorDialogClick(int severity, int operation){
    	// A fatal severity finishes the activity; the switch still runs, so the result code can be
    	// replaced by ProfileIncompleteResult or LoginRequiredResult.
    	if(severity == Fatal){
    		this.setResult(RESULT_CANCELED);
    		this.finish();
    	}
    	switch(operation){
    	case ProfileIncomplete:
    		this.setResult(LTDrawerActivityBase.ProfileIncompleteResult);
    		this.finish();
    		break;
    	case AuthError:
    		this.setResult(LTDrawerActivityBase.LoginRequiredResult);
    		this.finish();
    		break;
    		default:
    			break;
    	}    	
    }
    
    
    /**
     * Message dialogs use OK as the button text unless the four-argument form passes another.
     */
    public void showMsg(int title, int msg, int operation){
		_showMsgDialog(getResources().getString(title), getResources().getString(msg), DefaultMsgBtnText, operation);
    }

    public void showMsg(int title, String msg, int operation){
		_showMsgDialog(getResources().getString(title), msg, DefaultMsgBtnText, operation);
    }

    public void showMsg(String title, String msg, int operation){
		_showMsgDialog(title, msg, DefaultMsgBtnText, operation);
    }
    
    
    public void showMsg(String title, String msg, String okBtnText, int operation){
		_showMsgDialog(title, msg, okBtnText, operation);
    }
    
    
    private final void _showMsgDialog(String title, String msg, String okBtnText, int operation){
    	DialogFragment newFragment = MessageDialog.newInstance(title, msg, okBtnText, operation);
    	newFragment.setCancelable(false);
    	showDialog(newFragment);
    }

    
    protected void yesDialogClick(int operation){
    	
    }
    
    /**
     * For a push message, stored rewards JSON goes to showPushReward and the activity stays open.
     * Without stored rewards, the activity finishes with RESULT_CANCELED.
     */
    protected void msgDialogClick(int operation){
    	switch(operation){
	    	case PushMsgOperation:
	    		if(pushRewardsJson != null){
	    			showPushReward(pushRewardsJson);
	    		}
	    		else{
	    			this.setResult(RESULT_CANCELED);
	    			this.finish();
	    		}
	    		break;
	    	case NoNetworkConnectivityClose:
	    		this.setResult(RESULT_CANCELED);
	    		this.finish();
	    		break;
    		default:
    			break;
    	}
    }
    
    protected void noDialogClick(int operation){
    	
    }
    
    public void showYesNoMsg(int title, int msg, int yesBtnText, int noBtnText, int operation){
		_showYesNoMsgDialog(getResources().getString(title), getResources().getString(msg), getResources().getString(yesBtnText), getResources().getString(noBtnText), operation);
    }

    public void showYesNoMsg(int title, String msg, int yesBtnText, int noBtnText, int operation){
		_showYesNoMsgDialog(getResources().getString(title), msg, getResources().getString(yesBtnText), getResources().getString(noBtnText), operation);
    }
    
    public void showYesNoMsg(String title, String msg, int operation){
		_showYesNoMsgDialog(title, msg, null, null, operation);
    }
    
    
    private void _showYesNoMsgDialog(String title, String msg, String yesBtnText, String noBtnText, int operation){
    	// Null button texts fall back to YES and NO; only the String-only overload passes nulls.
    	DialogFragment newFragment = YesNoDialog.newInstance(title, msg, yesBtnText == null ? YES : yesBtnText, noBtnText == null ? NO : noBtnText, operation);
    	newFragment.setCancelable(false);
    	showDialog(newFragment);
    }

    
    public boolean isProgressShowing(){
    	return showingProgress;
    }


    public void showProgressDialog(int title, int msg){
		_showProgressDialog(getResources().getString(title), getResources().getString(msg));
    }

    public void showProgressDialog(int title, String msg){
		_showProgressDialog(getResources().getString(title), msg);
    }

    public void showProgressDialog(String title, String msg){
		_showProgressDialog(title, msg);
    }
    
    /**
     * Does nothing while messages are off or a progress dialog is already recorded as showing.
     * Repeated calls therefore do not stack dialogs, and the first title and message stay on
     * screen.
     */
    private void _showProgressDialog(String title, String msg){
    	if(messagesEnabled()){
	    	if(!showingProgress){
	    		DialogFragment cur = (DialogFragment)getSupportFragmentManager().findFragmentByTag("progress");
	    		if(showingProgress && cur != null && cur.isVisible()){
					ProgressDialog curProg = (ProgressDialog)cur;
	    			curProg.update(title, msg);
	    		}    			
	    		else{
	    			DialogFragment newFragment = ProgressDialog.newInstance(title, msg);
	    			newFragment.setCancelable(false);
	    			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    			// Unlike showDialog, this uses DialogFragment.show with its own "progress" tag
	    			// and back-stack entry, which clearProgressDialog looks up.
	    			ft.addToBackStack("progress");
	    			newFragment.show(ft, "progress");
	    			// Run now, so a clearProgressDialog that follows at once finds the dialog.
	    			getSupportFragmentManager().executePendingTransactions();
	    		}
	    		showingProgress = true;
	    	}
    	}
		
    }
    
    public void clearProgressDialog(){
    	if(showingProgress){
    		DialogFragment df = (DialogFragment)getSupportFragmentManager().findFragmentByTag("progress");
    		// Only a dialog that is still added is dismissed. An IllegalStateException from
    		// dismiss is logged rather than thrown.
    		if(df != null && df.isAdded()){
    			try{
    				df.dismiss();
    			}
    			catch(IllegalStateException ise){
    				Log.e(tag, "Exception dismissing progress dialog. Error: "+ise, ise);
    			}
    		}
    		// Cleared even if the dismiss failed or no dialog was found, so a later call
    		// can show a new one.
    		showingProgress = false;
    	}
    }
    
    
    
    /**
     * Pops the newest back-stack entry and then dismisses the dialog. An IllegalStateException
     * from either step is reported to Crashlytics rather than thrown.
     */
    public void closeCustomDialog(LoyaltreeDialogFragment dialog){
		try{
			getSupportFragmentManager().popBackStack();
			dialog.dismiss();
		}
		catch(IllegalStateException ise){
			Crashlytics.log(android.util.Log.ERROR, tag, "Exception closing dialog: "+dialog+" Error: "+ise);
			Crashlytics.logException(ise);
		}
    }
	
}

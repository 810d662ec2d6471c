/*
 * Supplies the app-specific parts of the push handling in BaseGCMIntentService: the icon, the
 * broadcast key string and the intent that a tapped notification opens. A tap opens
 * PensPointsHomeActivity if that activity is at the base or top of one of the first 50 running
 * tasks; otherwise it opens SplashScreen. The push's retid, title, message and rewards extras are
 * copied under the names that LTActivityBase.checkPushAndShow reads. No broadcast is sent, because
 * getBroadcastIntent returns null.
 */
package com.rallanor.ltpenguins;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.rallanor.fanadvantage.R;
import com.rallanor.ltpenguins.dashboard.PensPointsHomeActivity;
import com.crashlytics.android.Crashlytics;

import java.util.List;

public class GCMIntentService extends BaseGCMIntentService {
	private final static String TAG = "===GCMIntentService===";
	private final static boolean debug = false;

	@Override
	protected int getAppIconId() {
		return R.drawable.icon;
	}

	@Override
	protected String getPushBroadcastKey() {
		return getString(R.string.push_broadcast_key);
	}


	@Override
	protected Intent getPushIntent(Bundle bundle, int requestCode) {
		Intent ret = null;
		if(isAppRunning(this, PensPointsHomeActivity.class.getName())){			
			ret = new Intent(this, PensPointsHomeActivity.class);				
		}
		else{
			ret = new Intent(this, SplashScreen.class);
		}
		// retid keeps its name. title and message become pushTitle and pushMessage, and rewards
		// becomes earnedRewards.
		ret.putExtra(IdTag, bundle.getString(IdTag));
		ret.putExtra("pushTitle", bundle.getString(TitleTag));
		ret.putExtra("pushMessage", bundle.getString(MsgTag));
		ret.putExtra("earnedRewards", bundle.getString("rewards"));
		return ret;
	}

	@Override
	protected Intent getBroadcastIntent(Bundle bundle, int requestCode) {
		return null;
	}
	
    /**
     * Returns false when the task list cannot be read. In that case the exception is logged and,
     * unless debug is set, reported to Crashlytics.
     */
    private static boolean isAppRunning(final Context context, final String activityClassName) {
    	boolean ret = false;
		try{
			final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	        // Only the first 50 tasks in the returned list are checked.
	        final List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(50);
	        for (final ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
	            if (runningTaskInfo.baseActivity.getClassName().equals(activityClassName)||
	            	runningTaskInfo.topActivity.getClassName().equals(activityClassName)) {
	            	ret = true;
	                break;
	            }
	        }
	        return ret;
		}
		catch(Exception e){
			Log.e(TAG, "Exception in isAppRunning. Error: "+e, e);
			if(!debug){
				Crashlytics.logException(e);
			}
		}
		        
        return ret;
    }	
}

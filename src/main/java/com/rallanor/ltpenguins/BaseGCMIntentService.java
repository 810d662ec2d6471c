/*
 * Turns incoming Google Cloud Messaging intents into system notifications. onHandleIntent runs on
 * the IntentService worker thread and checks that the intent is a data message with extras. It
 * then hands the extras to sendNotification, which posts a notification built from the "message"
 * extra and may also send a broadcast. Subclasses supply the icon, the intent opened by tapping
 * the notification and the broadcast intent; returning null from getBroadcastIntent skips the
 * broadcast. The wakeful intent is released after the check, whether or not a notification was
 * posted.
 */
package com.rallanor.ltpenguins;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public abstract  class BaseGCMIntentService extends IntentService {
	
	protected static final String MsgTag = "message";
	protected static final String TitleTag = "title";
	protected static final String IdTag = "retid";

	
	private NotificationManager notificationManager;
	/**
	 * Shared by all instances of the service. Each posted notification takes the next value as its
	 * id, starting at 0, so a new notification does not replace an earlier one while the process
	 * lives.
	 */
	private static int numOfNotification = 0;

	
	abstract protected int getAppIconId();
	abstract protected String getPushBroadcastKey();
	abstract protected Intent getPushIntent(Bundle bundle, int requestCode);
	abstract protected Intent getBroadcastIntent(Bundle bundle, int requestCode);	
	
	public BaseGCMIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);
		// Only non-empty data messages produce a notification. Other message types are ignored,
		// but they still reach the wake lock release below.
		if (!extras.isEmpty()&&GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			sendNotification(extras);
		}
		// Releases the wake lock held by the WakefulBroadcastReceiver that started this service.
		// It must run for every delivered intent.
		WakefulBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(Bundle extras) {
		String msg =  extras.getString(MsgTag);
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		int notifyId = numOfNotification++;
		Intent intentPush = getPushIntent(extras, notifyId);
		// The current time, truncated to int, is the request code, so the pending intents of
		// separate notifications differ. FLAG_CANCEL_CURRENT drops any earlier pending intent with
		// the same code and intent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, (int )System.currentTimeMillis(), intentPush, PendingIntent.FLAG_CANCEL_CURRENT);		
		// The message text is both the title and the expanded big-text body; the title extra is
		// not used here.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
	    .setSmallIcon(getAppIconId())
	    .setAutoCancel(true)
	    .setContentTitle(msg)
	    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
	    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		mBuilder.setContentIntent(contentIntent);
		notificationManager.notify(notifyId, mBuilder.build());
		
		Intent broadcastIntent = getBroadcastIntent(extras, notifyId);
		if(broadcastIntent != null){
			this.sendBroadcast(broadcastIntent);
		}
	}
	
}

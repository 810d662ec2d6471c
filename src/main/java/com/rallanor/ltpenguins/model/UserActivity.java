/*
 * One activity row holding its task, points earned and server time, plus a display copy of that
 * time built on first request.
 */
package com.rallanor.ltpenguins.model;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UserActivity
{
    /**
     * Both formatters are static and shared, and getTimestamp resets their time zones on each
     * call.
     */
    private static SimpleDateFormat parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy h:mm a");

    @SerializedName("task")
    private String task;

    @SerializedName("points")
    private int points;

    @SerializedName("time")
    private String time;

    /**
     * Cache for getTimestamp; once set, later calls return it unchanged.
     */
    private String timestamp;

    public String getActivity()
    {
        return task;
    }

    public String getTimestamp()
    {
        String value = null;
        // Server times are Eastern; display them in the device's time zone.
        parse.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        format.setTimeZone(TimeZone.getDefault());
        if(this.timestamp!=null)
            value = this.timestamp;
        else
        {
            // Seeds the cache with the raw text, so an unparsable time is shown as received; a
            // null time leaves the cache null, and it is retried on each call.
            this.timestamp = this.time;

            if(!TextUtils.isEmpty(this.time))
            {
                Date timestamp = null;
                try
                {
                    timestamp = parse.parse(this.time);
                }
                catch (ParseException e)
                {
                    Log.e("USerActivity", "Exception formatting timestamp. Error: "+e, e);
                    Crashlytics.logException(e);
                }

                // Text in yyyy-MM-dd HH:mm:ss becomes MM/dd/yy h:mm a in the device zone; when
                // both zones match, 14:05:00 becomes 2:05 PM.
                if(timestamp!=null)
                    this.timestamp = format.format(timestamp);
            }

            value = this.timestamp;
        }

        return value;
    }

    public int getPointValue()
    {
        return points;
    }
}

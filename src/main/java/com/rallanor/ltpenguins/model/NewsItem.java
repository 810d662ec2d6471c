/*
 * One news article from Gson; its date is kept as raw yyyy-MM-dd text and turned into a Date only
 * on first request.
 */
package com.rallanor.ltpenguins.model;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsItem
{
    /**
     * Shared by every instance; parses in the device's default time zone, giving midnight of that
     * day.
     */
    private static final SimpleDateFormat parse = new SimpleDateFormat("yyyy-MM-dd");

    @SerializedName("news_id")
    private int id;

    @SerializedName("news_title")
    private String title;

    @SerializedName("date")
    private String date;
    /**
     * Cache for the parsed date, which stays null until getDate succeeds.
     */
    private Date timestamp = null;

    @SerializedName("news")
    private String content;

    @SerializedName("image")
    private String imgUrl;

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getContent()
    {
        return content;
    }

    public Date getDate()
    {
        // Parses only when nothing is cached and there is text, so an unparsable date is retried
        // and logged on each call, and null is returned.
        if(timestamp==null && !TextUtils.isEmpty(date))
        {
            try {
                timestamp = parse.parse(date);
            } catch (ParseException e) {
                Crashlytics.log("Exception parsing news date. Value: "+date);
                Crashlytics.logException(e);
            }
        }
        return timestamp;
    }

    public String getImageUrl()
    {
        return imgUrl;
    }
}

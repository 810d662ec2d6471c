/*
 * Gson-mapped event record that keeps every server value as raw text and converts only on read.
 * The date getters parse their field again on each call, and the boolean getters interpret the
 * flag strings. A malformed value therefore shows up as a null date or a false flag, not as an
 * exception. Being Serializable, an instance can be put into a Bundle or Intent extra.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A game or other event; times are "yyyy-MM-dd HH:mm:ss", flags 1/0 or true/false.
 */
public class Event implements Serializable
{
    /**
     * Fixed id, so serialized instances stay readable while the fields stay compatible; change it
     * only when the layout breaks compatibility.
     */
    private static final long serialVersionUID = 4620364729618524191L;

    @SerializedName("event_id")
    private String eventId;

    @SerializedName("title")
    private String title;

    /**
     * Start time as the server sent it; only getEventDate converts it.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("image")
    private String imageUrl;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("location_name")
    private String locationName;

    @SerializedName("street")
    private String street;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("zip")
    private String zip;

    @SerializedName("description_one")
    private String descriptionOne;

    @SerializedName("description_two")
    private String descriptionTwo;

    /**
     * Raw flag text, interpreted only through flag().
     */
    @SerializedName("home_game")
    private String homeGame;

    @SerializedName("sponsored")
    private String sponsored;

    /**
     * Null for a missing or unparseable time.
     */
    private static Date parse(String value)
    {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // It uses the default time zone and locale. Parsing is lenient and reads only a leading
        // match, so trailing text is ignored and out-of-range parts roll over instead of failing.
        try {
            return value == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean flag(String value)
    {
        // Only "1" or "true" in any case counts as set; null, "0", "yes" and the empty string give
        // false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public String getEventId()
    {
        return eventId;
    }

    public String getEventTitle()
    {
        return title;
    }

    public Date getEventDate()
    {
        // Parsed on every call, so each caller gets its own Date, or null for a missing or bad
        // value.
        return parse(date);
    }

    public Date getEventEndDate()
    {
        return parse(endDate);
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public String getLocationName()
    {
        return locationName;
    }

    public String getStreet()
    {
        return street;
    }

    public String getCity()
    {
        return city;
    }

    public String getState()
    {
        return state;
    }

    public String getZip()
    {
        return zip;
    }

    public String getDescriptionOne()
    {
        return descriptionOne;
    }

    public String getDescriptionTwo()
    {
        return descriptionTwo;
    }

    public boolean isHomeGame()
    {
        return flag(homeGame);
    }

    public boolean isSponsoredEvent()
    {
        return flag(sponsored);
    }

    /**
     * The server sends no map key, so the static map is asked for without one.
     */
    public String getMapApiKey()
    {
        return null;
    }
}

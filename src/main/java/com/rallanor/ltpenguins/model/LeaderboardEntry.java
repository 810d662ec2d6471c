/*
 * One leaderboard row read from JSON: names, points and rank kept as text, plus a flag marking the
 * current user's row.
 */
package com.rallanor.ltpenguins.model;

import org.json.JSONObject;

public class LeaderboardEntry
{
    private String firstName = null;
    private String lastName = null;
    private String points = null;
    private String rank = null;
    private boolean isMe = false;

    public LeaderboardEntry(JSONObject row)
    {
        // optString returns an empty string for a missing key, so these fields start non-null.
        this.firstName = row.optString("firstname");
        this.lastName = row.optString("lastname");
        // The current user's row is recognised only by the marker (You) inside lastname;
        // setLastName does not recompute the flag afterwards.
        if(this.lastName!=null && this.lastName.indexOf("(You)")>-1)
            this.isMe = true;
        this.rank = row.optString("rank");
        this.points = row.optString("points");
    }

    @Override
    public String toString()
    {
        // Joins first name, last name and points with single spaces, leaving out rank and the
        // flag.
        StringBuilder sb = new StringBuilder();
        sb.append(firstName);
        sb.append(" ");
        sb.append(lastName);
        sb.append(" ");
        sb.append(points);
        return sb.toString();
    }

    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }

    public String getLastName()
    {
        return lastName;
    }

    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }

    public String getPoints()
    {
        return points;
    }

    public void setPoints(String points)
    {
        this.points = points;
    }

    public boolean isMe()
    {
        return isMe;
    }

    public void setMe(boolean isMe)
    {
        this.isMe = isMe;
    }

    public String getRank()
    {
        return rank;
    }

    public void setRank(String rank)
    {
        this.rank = rank;
    }
}

package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

/**
 * A milestone prize; wonDate is null until the user has won it.
 */
public class Prize
{
    /**
     * Points stay as the text sent.
     */
    @SerializedName("points")
    private String points;

    @SerializedName("reward_name")
    private String rewardName;

    /**
     * Shown as sent; this class does not parse it.
     */
    @SerializedName("won_date")
    private String wonDate;

    public String getPoints()
    {
        return points;
    }

    public String getRewardName()
    {
        return rewardName;
    }

    public String getWonDate()
    {
        return wonDate;
    }
}

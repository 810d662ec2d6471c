/*
 * Serializable reward summary whose id, name, image and point value are read from reward_ prefixed
 * keys.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardDetail implements Serializable
{
    private static final long serialVersionUID = 6655968805764985989L;

    /**
     * Protected so subclasses such as EarnedReward inherit these fields; this class has no
     * setters.
     */
    @SerializedName("reward_id")
    protected int id;

    @SerializedName("reward_name")
    protected String name;

    @SerializedName("reward_image")
    protected String imageUrl;

    @SerializedName("reward_points")
    protected int pointValue;

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public int getPointValue()
    {
        return pointValue;
    }
}

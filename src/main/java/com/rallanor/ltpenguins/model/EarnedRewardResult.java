/*
 * Wraps the reward_details array as earned rewards; getRewards returns the list itself, or null if
 * the key is absent.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EarnedRewardResult
{

    @SerializedName("reward_details")
    protected ArrayList<EarnedReward> rewards;

    public ArrayList<EarnedReward> getRewards()
    {
        return rewards;
    }
}

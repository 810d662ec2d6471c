/*
 * Wraps reward_details as plain reward details; getRewards returns the list itself, or null if the
 * key is absent.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RewardDetailsResult {


    @SerializedName("reward_details")
    protected ArrayList<RewardDetail> rewards;

    public ArrayList<RewardDetail> getRewards()
    {
        return rewards;
    }
}

/*
 * Serializable reward bank entry from Gson: id, name, description, terms, image and points cost.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for marshalling reward bank item from domain.
 *
 */
public class RewardBankItem implements Serializable
{
    private static final long serialVersionUID = 3426807385333518514L;

    /**
     * Mapped from id, not from reward_id as in the prize store model.
     */
    @SerializedName("id")
    public int rewardId;

    @SerializedName("reward_name")
    public String prizeName;

    @SerializedName("description")
    public String description;

    @SerializedName("terms")
    public String terms;

    @SerializedName("image")
    public String imageUrl;

    @SerializedName("points")
    public int points;
}

/*
 * Serializable pair of row id and reward id, both kept as text, mapped from row_id and reward_id.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushPrize implements Serializable
{
    private static final long serialVersionUID = 7358636297841995931L;

    @SerializedName("row_id")
    private String rowId;

    /**
     * Held as text here, unlike the int reward ids of the other prize models.
     */
    @SerializedName("reward_id")
    private String rewardId;

    public String getRewardId()
    {
        return this.rewardId;
    }

    public String getRowId()
    {
        return this.rowId;
    }

}

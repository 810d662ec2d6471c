/*
 * Wraps the ways_to_earn JSON array; getItems returns the list itself, or null when Gson finds no
 * such key.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EarnPointsResult
{
    @SerializedName("ways_to_earn")
    private ArrayList<EarnPointsItem> items;

    public List<EarnPointsItem> getItems()
    {
        return items;
    }
}

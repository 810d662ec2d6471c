/*
 * Pairs a news id with whether it has been read.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

public class NewsRepoItem
{
    @SerializedName("news_id")
    public int id;

    @SerializedName("read")
    public boolean read;
}

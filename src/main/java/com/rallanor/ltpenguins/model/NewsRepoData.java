/*
 * Holder for an items array of news ids and their read flags.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

public class NewsRepoData
{
    @SerializedName("items")
    public NewsRepoItem[] items;
}

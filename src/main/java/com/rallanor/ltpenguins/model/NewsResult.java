/*
 * Wraps the news array; getItems returns the list itself, or null if the key is absent.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsResult
{
    @SerializedName("news")
    private ArrayList<NewsItem> items;

    public List<NewsItem> getItems()
    {
        return items;
    }
}

/*
 * Holds the home page summary parsed by Gson: point totals, the user's name, reward count, news
 * ids, the latest news item and the next game.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model data class for home page data.
 *
 */
public class HomePageData
{
    /**
     * These fields have no annotation, so they map from keys named currentPoints and totalPoints.
     */
    private int currentPoints;
    private int totalPoints;

    public String firstName;
    public String lastName;

    @SerializedName("rewards_count")
    private int rewardCount;

    @SerializedName("news_array")
    private int[] newsItemIds;

    @SerializedName("latest_news")
    private NewsItem latestNews;

    @SerializedName("next_game")
    private Event nextGame;

    public int getCurrentPoints()
    {
        return currentPoints;
    }

    public int getTotalPoints()
    {
        return totalPoints;
    }

    public int getRewardCount()
    {
        return rewardCount;
    }

    /**
     * Returns the array itself, so a caller's changes show here.
     */
    public int[] getNewsIds()
    {
        return newsItemIds;
    }

    public Event getNextGame()
    {
        return nextGame;
    }

    public NewsItem getNewsItem()
    {
        return latestNews;
    }
}

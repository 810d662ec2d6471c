/*
 * Builds a map from a leaderboard JSON object holding up to two lists of entries, under the keys
 * monthly and season. Each key is added only when its JSON array is present, so get returns null
 * for a board the JSON lacks.
 */
package com.rallanor.ltpenguins.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Leaderboard extends HashMap<String, ArrayList<LeaderboardEntry>>
{
    private static final long serialVersionUID = -1765979775040596371L;

    public Leaderboard(JSONObject json)
    {
        super();

        JSONArray monthly = json.optJSONArray("monthly");
        if(monthly!=null)
        {
            int total = monthly.length();
            // Sized to the array length, so adding every row needs no regrowth; entries keep the
            // JSON order.
            ArrayList<LeaderboardEntry> list = new ArrayList<LeaderboardEntry>(total);
            for(int idx=0; idx<total; idx++)
            {
                JSONObject oneRow = monthly.optJSONObject(idx);
                LeaderboardEntry entry = new LeaderboardEntry(oneRow);
                list.add(entry);
            }

            put("monthly",list);
        }

        // Same steps as the monthly block, stored under season.
        JSONArray season = json.optJSONArray("season");
        if(season!=null)
        {
            int total = season.length();
            ArrayList<LeaderboardEntry> list = new ArrayList<LeaderboardEntry>(total);
            for(int idx=0; idx<total; idx++)
            {
                JSONObject oneRow = season.optJSONObject(idx);
                LeaderboardEntry entry = new LeaderboardEntry(oneRow);
                list.add(entry);
            }

            put("season",list);
        }
    }
}

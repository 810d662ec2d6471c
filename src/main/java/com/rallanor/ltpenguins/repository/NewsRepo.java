/*
 * Keeps a read or unread flag per news item id, cached in a static map and stored as Gson JSON in
 * a private SharedPreferences file. The public methods call loadNewsItems, which fills the cache
 * from storage only while the cache is null. After that the in-memory map is what they read, and
 * each change is written back through saveNewsItems. updateItems defines which ids exist. Until
 * some set has been stored, the cache stays null, so markAsRead does nothing and isRead and
 * getUnreadCount report false and zero.
 */
package com.rallanor.ltpenguins.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rallanor.ltpenguins.model.NewsRepoData;
import com.rallanor.ltpenguins.model.NewsRepoItem;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

/**
 * News Repository
 */
public class NewsRepo {

    private static final String tag = "NewsRepo";

    private static final boolean debug = false;

    private static final String prefFile = "com.rallanor.ltpenguins.NewRepo";

    private static final String itemKey = "com.rallanor.ltpenguins.NewsItems";

    /**
     * Shared cache mapping id to read flag. Null means nothing has been stored or loaded yet.
     */
    private static HashMap<Integer, Boolean> newsItems = null;

    /**
     * Updates the items list, removing non matching and adding new ones
     */
    public static void updateItems(Context context, int[] items) {
        if (items != null) {
            loadNewsItems(context);
            // Rebuilds the map from the given ids, so ids missing from the array are dropped and
            // new ids start unread. Example: cache {5:true, 7:false} with items [7, 9] gives
            // {7:false, 9:false}.
            HashMap<Integer, Boolean> itmMap = new HashMap<Integer, Boolean>();
            for (int i : items) {
                Boolean read = null;
                if (newsItems != null) {
                    read = newsItems.get(i);
                }
                itmMap.put(i, (read != null ? read : false));
            }
            //save and then load the new set
            saveNewsItems(context, itmMap);
            newsItems = itmMap;
        }
    }

    private static void loadNewsItems(Context context) {
        // Once the cache is set, storage is not read again by this class.
        if (newsItems == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(prefFile, Context.MODE_PRIVATE);
            String itmStr = prefs.getString(itemKey, "");
            if (!TextUtils.isEmpty(itmStr)) {
                newsItems = new HashMap<Integer, Boolean>();
                Gson gson = new Gson();
                NewsRepoData itmData = gson.fromJson(itmStr, NewsRepoData.class);
                // Each stored item becomes one entry; if an id repeats, the later one wins.
                for (NewsRepoItem i : itmData.items) {
                    newsItems.put(i.id, i.read);
                }
            } else {
                newsItems = null;
            }
        }
    }

    private static void saveNewsItems(Context context, HashMap<Integer, Boolean> items) {
        //build the data structure needed
        NewsRepoData data = new NewsRepoData();
        // The array is sized to the map and filled in the HashMap's key iteration order, which is
        // not fixed.
        data.items = new NewsRepoItem[items.size()];
        Iterator<Integer> itr = items.keySet().iterator();
        int i = 0;
        while (itr.hasNext()) {
            NewsRepoItem nData = new NewsRepoItem();
            data.items[i] = nData;
            int id = itr.next();
            nData.id = id;
            nData.read = items.get(id);
            i++;
        }

        //convert it to json
        Gson gson = new Gson();
        String json = gson.toJson(data);

        //save it out
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread.
        prefs.edit().putString(itemKey, json).commit();
    }

    /**
     * Marks item with given id as read
     */
    public static void markAsRead(Context context, int id) {
        loadNewsItems(context);
        //set the news item as read
        if (newsItems != null) {
            // Adds the id as read even if updateItems never listed it.
            newsItems.put(id, true);
            //save and commit
            saveNewsItems(context, newsItems);
        }
    }

    /**
     * Returns if the item represented by the id has been read
     *
     * @return true if the item has been read
     */
    public static boolean isRead(Context context, int id) {
        boolean ret = false;
        loadNewsItems(context);
        if (newsItems != null) {
            Boolean bRead = newsItems.get(id);
            if (bRead != null) {
                ret = bRead.booleanValue();
            }
        }
        return ret;
    }

    /**
     * Returns count of unread news items
     */
    public static int getUnreadCount(Context context) {
        int ret = 0;
        loadNewsItems(context);
        if (newsItems != null) {
            Iterator<Integer> keys = newsItems.keySet().iterator();
            while (keys.hasNext()) {
                Integer key = keys.next();
                Boolean b = newsItems.get(key);
                // Only entries that are explicitly false are counted. Example: {7:false, 9:false,
                // 5:true} gives 2.
                if (b != null && !b) {
                    ret++;
                }
            }
        }
        return ret;
    }
}

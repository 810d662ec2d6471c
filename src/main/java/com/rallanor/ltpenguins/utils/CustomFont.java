/*
 * Loads typefaces from the app's assets under a fonts folder and caches them by file name, so each
 * font file is read from assets once while it stays in the cache.
 */
package com.rallanor.ltpenguins.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class CustomFont {
    private static final String dir = "fonts/";

    /**
     * Up to 12 typefaces are kept, and the least recently used one is evicted first.
     */
    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(12);

    public static Typeface getTypeface(Context c, String typefaceName) {
        Typeface ret = typefaceCache.get(typefaceName);
        if(ret == null) {
            try {
                ret = Typeface.createFromAsset(c.getApplicationContext().getAssets(), dir + typefaceName);
                typefaceCache.put(typefaceName, ret);
            } catch(Exception e) {
                Log.e("CustomFont", "Exception loading typeface: " + typefaceName + " Error:" + e, e);
                Crashlytics.logException(e);
                // The default typeface is returned but not cached, so the next call for the same
                // name tries the asset again.
                ret = Typeface.DEFAULT;
            }
        }

        return ret;
    }
}

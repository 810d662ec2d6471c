package com.rallanor.ltpenguins.loader.delegate;

import org.json.JSONObject;

/**
 * Receives the server's answer to a promo keyword.
 */
public interface KeywordDelegate
{
    /**
     * Gets the raw JSON answer, which the receiver reads itself.
     */
    public void onKeywordLoaded(JSONObject result);
    public void onKeywordFailure(String msg);
    public void onAuthFailure(String msg);
}

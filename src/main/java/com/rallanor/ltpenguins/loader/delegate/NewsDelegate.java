package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.NewsResult;

/**
 * Delegate interface for returning news items loaded from the interwebs.
 *
 */
public interface NewsDelegate
{
    /**
     * Result when the news loader has successfully loaded the list of news items.
     *
     * @param items The list of news items.
     */
    public void onNewsLoaded(NewsResult items);

    /**
     * Result when the news loader failed to successfully load the list of news items.
     *
     * @param error The error description. If there are not network exceptions this should be user friendly.
     */
    public void onNewsLoadFailure(String error);

    /**
     * Result when authenticating the user's credentials failed.
     *
     * @param msg The error message received.
     */
    public void onAuthFailure(String msg);

    /**
     * Result when loading tasks results in user not having a complete profile.
     *
     * @param msg Error message that indicates what the user is missing.
     */
    public void onProfileIncomplete(String msg);

}

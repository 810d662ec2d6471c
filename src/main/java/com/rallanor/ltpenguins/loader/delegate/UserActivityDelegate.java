package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.UserActivity;

import java.util.List;

/**
 * Receives the outcome of loading the user's activity history, a load failure, or an
 * authentication failure.
 */
public interface UserActivityDelegate
{
    /**
     * Result when the loader has successfully loaded the list of user activities.
     *
     * @param items The list of user activities.
     */
    public void onLoaded(List<UserActivity> items);

    /**
     * Result when the loader failed to successfully load the list of user activities.
     *
     * @param error The error description. If there are not network exceptions this should be user friendly.
     */
    public void onLoadFailure(String error);

    /**
     * Result when authenticating the user's credentials failed.
     *
     * @param msg The error message received.
     */
    public void onAuthFailure(String msg);
}

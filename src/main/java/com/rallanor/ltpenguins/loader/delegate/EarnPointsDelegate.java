package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.EarnPointsResult;

/**
 * Delegate interface for returning Earn Points task loaded from the interwebs.
 *
 */
public interface EarnPointsDelegate
{
    /**
     * Result when the loader has successfully loaded the ways to earn points.
     *
     * @param items The ways to earn points.
     */
    public void onLoaded(EarnPointsResult items);

    /**
     * Result when the loader failed to successfully load the ways to earn points.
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

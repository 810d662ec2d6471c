package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.EarnedReward;

import java.util.ArrayList;

/**
 * Receives the outcome of loading the user's earned rewards; each call reports success, a load
 * failure, or an authentication failure.
 */
public interface EarnedRewardsDelegate
{
    /**
     * Result when the loader has successfully loaded the list of earned rewards.
     *
     * @param items The list of earned rewards.
     */
    public void onLoaded(ArrayList<EarnedReward> items);

    /**
     * Result when the loader failed to successfully load the list of earned rewards.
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

package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.RewardDetail;

import java.util.ArrayList;

/**
 * Receives the outcome of loading reward details; failures carry a message for display or logging.
 */
public interface RewardDetailsDelegate
{
    /**
     * Result when the loader has successfully loaded the list of reward details.
     *
     * @param items The list of reward details.
     */
    public void onLoaded(ArrayList<RewardDetail> items);

    /**
     * Result when the loader failed to successfully load the list of reward details.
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

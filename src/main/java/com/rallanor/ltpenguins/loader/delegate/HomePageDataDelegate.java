package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.HomePageData;

/**
 * Interface delegate for loaders that should receive home page data.
 *
 */
public interface HomePageDataDelegate
{
    /**
     * When the home page data has been loaded and returned.
     *
     * @param data The home page data loaded.
     */
    public void onRewardsLoaded(HomePageData data);

    /**
     * When loading the home page data has failed and we should update the UI.
     */
    public void onRewardsLoadFailure();

    /**
     * On failure to auth credentials and we should log user out.
     */
    public void onAuthFailure();

    /**
     * When a reward has been shared.
     */
    public void onRewardShared(String message);
}

package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.PointsData;

/**
 * Interface delegate for loaders that should receive point data.
 *
 */
public interface PointsDelegate
{
    /**
     * When the points data has been loaded and returned.
     *
     * @param data The points data loaded.
     */
    public void onPrizesLoaded(PointsData data);

    /**
     * When loading the points data has failed and we should update the UI.
     */
    public void onPrizesLoadFailure();

    /**
     * On failure to auth credentials and we should log user out.
     */
    public void onAuthFailure();
}

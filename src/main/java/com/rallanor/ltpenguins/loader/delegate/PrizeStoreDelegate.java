package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.PrizeStoreData;

/**
 * Interface delegate for loaders that should receive prize data.
 *
 */
public interface PrizeStoreDelegate
{
    /**
     * When the prize data has been loaded and returned.
     *
     * @param data The prize store data for user.
     */
    public void onPrizesLoaded(PrizeStoreData data);

    /**
     * When loading the prize data has failed and we should update the UI.
     */
    public void onPrizesLoadFailure();

    /**
     * On failure to auth credentials and we should log user out.
     */
    public void onAuthFailure();
}

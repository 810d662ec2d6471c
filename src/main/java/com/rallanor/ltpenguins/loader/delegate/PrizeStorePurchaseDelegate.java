package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.PrizeStorePurchaseResult;

/**
 * Interface delegate for loaders that should receive purchase result.
 *
 */
public interface PrizeStorePurchaseDelegate
{
    /**
     * When the purchase has completed.
     *
     * @param data The result of the prize store purchase.
     */
    public void onPurchaseComplete(PrizeStorePurchaseResult data);

    /**
     * When the purchase has failed and we should update the UI.
     */
    public void onPurchaseFailure();
}

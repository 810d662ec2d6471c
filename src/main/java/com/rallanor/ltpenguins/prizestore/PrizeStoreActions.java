/*
 * Implemented by both store activities to receive a user's cancelled or confirmed purchase, with
 * the chosen size.
 */
package com.rallanor.ltpenguins.prizestore;

import com.rallanor.ltpenguins.model.PrizeStoreItem;

public interface PrizeStoreActions {
	public abstract void cancelPurchase();
	public abstract void confirmPurchase(PrizeStoreItem reward, String size);
}

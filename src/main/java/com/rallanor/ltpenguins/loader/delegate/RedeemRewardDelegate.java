/*
 * Callbacks for a reward redemption: the redeemed code, a plain failure, or an auth failure.
 */
package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.RewardRedeem;

public interface RedeemRewardDelegate
{
    public void onRewardRedeemed(RewardRedeem redeem);
    public void onRewardRedeemFailure();
    public void onAuthFailure();
}

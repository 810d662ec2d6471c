package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.RewardBankItem;

import java.util.List;

/**
 * Interface delegate for loaders that should receive prize data.
 *
 */
public interface RewardBankDelegate
{
    /**
     * When the prize data has been loaded and returned.
     *
     * @param data The prize bank data for user.
     */
    public void onRewardBankLoaded(List<RewardBankItem> data);

    /**
     * When loading the prize data has failed and we should update the UI.
     */
    public void onRewardBankLoadFailure(String error);

    /**
     * On failure to auth credentials and we should log user out.
     */
    public void onAuthFailure(String msg);

    /**
     * Result when loading tasks results in user not having a complete profile.
     *
     * @param msg Error message that indicates what the user is missing.
     */
    public void onProfileIncomplete(String msg);
}

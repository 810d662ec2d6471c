package com.rallanor.ltpenguins.loader.delegate;

import com.rallanor.ltpenguins.model.Leaderboard;

/**
 * Interface delegate for loaders that should receive leaderboard data.
 *
 */
public interface LeaderboardDelegate
{
    /**
     * When the leaderboard has been loaded and returned.
     *
     * @param rewards The leaderboard data loaded.
     */
    public void onLeaderboardLoaded(Leaderboard rewards);

    /**
     * When loading the leaderboard data has failed and we should update the UI.
     */
    public void onLeaderboardLoadFailure();

    /**
     * On failure to auth credentials and we should log user out.
     */
    public void onAuthFailure();
}

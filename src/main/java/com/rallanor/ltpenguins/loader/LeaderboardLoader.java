/*
 * GETs "leaderboard" and builds a Leaderboard from the JSON answer directly rather than through
 * Gson. Failure messages are dropped, because neither onLeaderboardLoadFailure nor onAuthFailure
 * takes one; other non-ok statuses go to the former.
 */
package com.rallanor.ltpenguins.loader;

import android.content.res.Resources;

import com.rallanor.ltpenguins.loader.delegate.LeaderboardDelegate;
import com.rallanor.ltpenguins.model.Leaderboard;

import org.json.JSONObject;

public class LeaderboardLoader extends ApiLoader<Void, Leaderboard> {

	private final LeaderboardDelegate delegate;

	public LeaderboardLoader(String token, LeaderboardDelegate delegate, Resources r) {
		super(token, r, "leaderboard", false);
		this.delegate = delegate;
	}

	@Override
	Leaderboard parse(JSONObject json) {
		return new Leaderboard(json);
	}

	@Override
	void onOk(Leaderboard result) {
		delegate.onLeaderboardLoaded(result);
	}

	@Override
	void onFailure(String msg) {
		delegate.onLeaderboardLoadFailure();
	}

	@Override
	void onAuthFailure(String msg) {
		delegate.onAuthFailure();
	}
}

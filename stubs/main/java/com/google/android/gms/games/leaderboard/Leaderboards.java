/*
 * Stand-in for Play Games' leaderboards (play-services-games is not served here): the screen is an
 * intent, and scores are kept per leaderboard id in memory, only while the client is connected.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
	private final Map<String, Long> mScores = new HashMap<String, Long>();

	public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	public PendingResult<Result> submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score) {
		if (apiClient.isConnected()) {
			mScores.put(leaderboardId, score);
		}
		return PendingResult.of(apiClient);
	}

	/** For tests: the score kept for the leaderboard, or null. */
	public Long getScore(String leaderboardId) {
		return mScores.get(leaderboardId);
	}
}

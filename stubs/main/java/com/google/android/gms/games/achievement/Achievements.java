/*
 * Stand-in for Play Games' achievements (play-services-games is not served here): the screen is an
 * intent, and steps and unlocks are kept per achievement id in memory, only while the client is
 * connected.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {
	private final Map<String, Integer> mSteps = new HashMap<String, Integer>();
	private final Set<String> mUnlocked = new HashSet<String>();

	public Intent getAchievementsIntent(GoogleApiClient apiClient) {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	public PendingResult<Result> setStepsImmediate(GoogleApiClient apiClient, String id, int numSteps) {
		if (apiClient.isConnected()) {
			mSteps.put(id, numSteps);
		}
		return PendingResult.of(apiClient);
	}

	public PendingResult<Result> unlockImmediate(GoogleApiClient apiClient, String id) {
		if (apiClient.isConnected()) {
			mUnlocked.add(id);
		}
		return PendingResult.of(apiClient);
	}

	/** For tests: the steps kept for the achievement, or null. */
	public Integer getSteps(String id) {
		return mSteps.get(id);
	}

	/** For tests: whether the achievement was unlocked. */
	public boolean isUnlocked(String id) {
		return mUnlocked.contains(id);
	}
}

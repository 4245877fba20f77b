/*
 * Stand-in for Google Play Games (play-services-games is not served here): the games API and its
 * leaderboards and achievements, kept in memory.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
	public static final Api<Object> API = new Api<Object>();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
}

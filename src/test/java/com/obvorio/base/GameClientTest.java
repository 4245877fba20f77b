/*
 * Tests sign-in flows through NativeService and BaseActivity by setting a static connection
 * failure on GoogleApiClient. needConsent makes connects fail with a resolvable result.
 * startAndAskForConsent launches with the silent sign-in failing and then runs a request.
 * answerConsent reads the consent intent that was started and answers it with the request code it
 * carried. The failure is cleared after every test so that later tests connect normally.
 */
package com.obvorio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.obvorio.AppStart;
import com.obvorio.util.NativeService;
import com.obvorio.util.ShadowNativeService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GameClientTest {
    /**
     * What the native side hears when a sign-in fails.
     */
    static final String FAILED = "nativeOnGameClientSignedIn(false)";

    @Before
    public void clearHeard() {
        ShadowNativeService.heard.clear();
    }

    @After
    public void connectAgain() {
        // The failure is static; left set, it would make the sign-ins in later tests fail.
        GoogleApiClient.setConnectionFailure(null);
    }

    /** The following connections fail with SIGN_IN_REQUIRED, which the consent screen resolves. */
    static void needConsent() {
        // The "consent" action is what answerConsent checks. FLAG_IMMUTABLE is required for
        // PendingIntents on recent Android versions.
        PendingIntent consent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("consent"), PendingIntent.FLAG_IMMUTABLE);
        GoogleApiClient.setConnectionFailure(new ConnectionResult(4, consent));
    }

    /** Starts the app with the silent sign-in failing, then asks for the consent screen. */
    static BaseActivity startAndAskForConsent(Runnable request) throws Exception {
        needConsent();
        BaseActivity activity = AppStart.launch().get();
        // A silent sign-in failure opens no screen, and the failure is heard before the resume.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertEquals(Arrays.asList(FAILED, "nativeResumeApp()"), ShadowNativeService.heard);
        ShadowNativeService.heard.clear();
        request.run();
        return activity;
    }

    static void answerConsent(BaseActivity activity, int response) {
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("consent", consent.intent.getAction());
        // The failure is cleared only for OK, so the reconnect that follows succeeds. A cancel
        // leaves the failure set.
        if (response == Activity.RESULT_OK) {
            GoogleApiClient.setConnectionFailure(null);
        }
        activity.onActivityResult(consent.requestCode, response, null);
    }

    @Test
    public void signInThroughConsentScreen() throws Exception {
        BaseActivity activity = startAndAskForConsent(NativeService::gameClientSignIn);
        answerConsent(activity, Activity.RESULT_OK);
        assertTrue(activity.isGameClientSignedIn());
        // Only the success is heard; the consent flow adds no failure.
        assertEquals(Arrays.asList("nativeOnGameClientSignedIn(true)"), ShadowNativeService.heard);
    }

    @Test
    public void cancelledConsentOrNoResolutionFails() throws Exception {
        BaseActivity activity = startAndAskForConsent(NativeService::gameClientSignIn);
        answerConsent(activity, Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList(FAILED), ShadowNativeService.heard);

        // Without a PendingIntent there is no resolution, so even a user request fails without
        // opening a screen.
        GoogleApiClient.setConnectionFailure(new ConnectionResult(7, null)); // NETWORK_ERROR
        NativeService.gameClientSignIn();
        assertEquals(Arrays.asList(FAILED, FAILED), ShadowNativeService.heard);
    }

    @Test
    public void signOutIsHeardAndAnswered() throws Exception {
        AppStart.launch();
        assertTrue(NativeService.isGameClientSignedIn());
        ShadowNativeService.heard.clear();
        NativeService.gameClientSignOut();
        assertFalse(NativeService.isGameClientSignedIn());
        // Sign-out disconnects the client and reports the result to the native side.
        assertEquals(Arrays.asList("nativeOnGameClientSignedOut(true)"), ShadowNativeService.heard);
    }

    @Test
    public void scoreAndAchievementsRecordedAndAnswered() throws Exception {
        AppStart.launch();
        ShadowNativeService.heard.clear();
        NativeService.submitScore(1200, "board");
        NativeService.reportAchievement("half", 50.5f);
        NativeService.reportAchievement("whole", 100f);
        assertEquals(Long.valueOf(1200), Games.Leaderboards.getScore("board"));
        // 50.5 is stored as 50 steps and leaves the achievement locked, while 100 unlocks it.
        assertEquals(Integer.valueOf(50), Games.Achievements.getSteps("half"));
        assertFalse(Games.Achievements.isUnlocked("half"));
        assertTrue(Games.Achievements.isUnlocked("whole"));
        assertEquals(Arrays.asList("nativeOnScoreSubmitted(board, true)", "nativeOnAchievementReported(half, true)",
                "nativeOnAchievementReported(whole, true)"), ShadowNativeService.heard);

        NativeService.gameClientSignOut();
        ShadowNativeService.heard.clear();
        NativeService.submitScore(5, "signedOut");
        NativeService.reportAchievement("signedOut", 100f);
        assertNull(Games.Leaderboards.getScore("signedOut"));
        assertFalse(Games.Achievements.isUnlocked("signedOut"));
        // While signed out, nothing is recorded and no callback is heard, not even a failure.
        assertTrue(ShadowNativeService.heard.isEmpty());
    }

    @Test
    public void gameServiceScreensWhenSignedIn() throws Exception {
        ShadowActivity activity = shadowOf(AppStart.launch().get());
        NativeService.showGameServiceUI();
        // The game-service screen uses the same request code as the leaderboards, 2; achievements
        // use 1.
        assertEquals(2, activity.getNextStartedActivityForResult().requestCode);
        NativeService.showLeaderboardUI();
        assertEquals(2, activity.getNextStartedActivityForResult().requestCode);
        NativeService.showAchievementsUI();
        assertEquals(1, activity.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void screenWaitsForSignIn() throws Exception {
        // The screen asked for while signed out waits for the sign-in.
        BaseActivity activity = startAndAskForConsent(NativeService::showAchievementsUI);
        answerConsent(activity, Activity.RESULT_OK);
        // The achievements screen opens once the consent is answered with OK.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        NativeService.gameClientSignOut();
        NativeService.gameClientSignIn();
        assertTrue(activity.isGameClientSignedIn());
        // The waiting request is used once; a later sign-in opens nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void screenDroppedWhenSignInFails() throws Exception {
        BaseActivity activity = startAndAskForConsent(NativeService::showLeaderboardUI);
        // The cancel drops the waiting leaderboard request, so the later successful sign-in opens
        // no screen.
        answerConsent(activity, Activity.RESULT_CANCELED);
        NativeService.gameClientSignIn();
        answerConsent(activity, Activity.RESULT_OK);
        assertTrue(activity.isGameClientSignedIn());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}

/*
 * Robolectric tests of MoPubCommunicator's banner, interstitial and rewarded-video calls on the
 * launched AppActivity. Results are judged by the messages logged under the MoPub tag and by the
 * callbacks that NativeGame records. The tests start the communicators and idle the main looper,
 * so work queued by the start has run before any ad is asked for.
 */
package com.quabemex.mybest;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class AdsTest extends AppTest {
    static final String RV = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";

    void initCommunicator() {
        AppActivity.initCommunicator();
        idle();
    }

    static int logged(String message) {
        return Collections.frequency(logs("MoPub"), message);
    }

    @Test
    public void bannerShowsAndHides() {
        AppActivity.initCommunicator();
        MoPubCommunicator.ShowBanner(); // before MoPub has started: no banner yet
        MoPubCommunicator.HideBanner();
        idle();
        MoPubCommunicator.ShowBanner();
        assertEquals(View.VISIBLE, banner().getVisibility());
        MoPubCommunicator.HideBanner();
        assertEquals(View.INVISIBLE, banner().getVisibility());
    }

    @Test
    public void interstitialShowsReadyAdAndLoadsTheNextWhenDismissed() {
        initCommunicator();
        MoPubCommunicator.PlayIS();
        assertEquals(1, logged("interstitial show YOUR_INTERSTITIAL_AD_UNIT_ID"));
        // Two loads: the one made at start and the one made after the shown ad is dismissed.
        assertEquals(2, logged("interstitial load YOUR_INTERSTITIAL_AD_UNIT_ID"));
    }

    @Test
    public void interstitialLoadKeepsAReadyAdAndPlayWithNoneReadyLoadsOne() {
        initCommunicator();
        MoPubCommunicator.LoadIS();
        // Still 1 after LoadIS: the start's load already made an ad ready, and LoadIS does not
        // load again while one is.
        assertEquals(1, logged("interstitial load YOUR_INTERSTITIAL_AD_UNIT_ID"));

        MoPubCommunicator.PlayIS();
        MoPubCommunicator.PlayIS(); // the next ad is not loaded yet
        assertEquals(1, logged("interstitial show YOUR_INTERSTITIAL_AD_UNIT_ID"));
        // One show and three loads: the start's load, the load after the shown ad is dismissed,
        // and the load made by the second PlayIS when no ad is ready.
        assertEquals(3, logged("interstitial load YOUR_INTERSTITIAL_AD_UNIT_ID"));
    }

    @Test
    public void rewardedVideoWatchedToTheEndRewardsAndLoadsTheNext() {
        initCommunicator();
        MoPubCommunicator.PlayRV();
        assertEquals(Arrays.asList("successRVCall"), NativeGame.callbacks);
        // Two loads: the one at start and the next one after the reward.
        assertEquals(2, logged("loadRewardedVideo " + RV));
    }

    @Test
    public void rewardedVideoClosedEarlyOrFailedGivesNoReward() {
        initCommunicator();
        MoPubCommunicator.PlayRV();
        activity.onRewardedVideoStarted(RV);
        activity.onRewardedVideoClosed(RV);
        activity.onRewardedVideoStarted(RV);
        activity.onRewardedVideoPlaybackError(RV, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        activity.onRewardedVideoClosed(RV);
        // The first PlayRV already ends with a reward; each later close, whether after an early
        // close or after a playback error, adds a failedRVCall.
        assertEquals(Arrays.asList("successRVCall", "failedRVCall", "failedRVCall"), NativeGame.callbacks);
    }
}

package com.mopub.mobileads;

import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for MoPub's rewarded videos: a load caches a video for its unit at once, and a show
 * plays the cached one to its end, where the player closes it.
 */
public class MoPubRewardedVideos {
    private static MoPubRewardedVideoListener listener;
    private static final Set<String> cached = new HashSet<>();

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(String adUnitId) {
        Log.i(MoPub.TAG, "loadRewardedVideo " + adUnitId);
        cached.add(adUnitId);
        // This is called before loadRewardedVideo returns, while MoPub reports the load later.
        listener.onRewardedVideoLoadSuccess(adUnitId);
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return cached.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        if (!cached.remove(adUnitId)) return;
        Log.i(MoPub.TAG, "showRewardedVideo " + adUnitId);
        listener.onRewardedVideoStarted(adUnitId);
        listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
        listener.onRewardedVideoClosed(adUnitId);
    }
}

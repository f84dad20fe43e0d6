package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mopub.common.MoPub;

/**
 * Stand-in for MoPub's interstitial ad: a load makes an ad ready on the main thread's next turn,
 * and a show of a ready ad is followed by the player closing it.
 */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        listener = interstitialAdListener;
    }

    public void load() {
        Log.i(MoPub.TAG, "interstitial load " + adUnitId);
        // This load never fails, so onInterstitialFailed is never called, unlike MoPub, where a
        // load can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ready = true;
                listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        Log.i(MoPub.TAG, "interstitial show " + adUnitId);
        listener.onInterstitialShown(this);
        listener.onInterstitialDismissed(this);
    }

    /** This stand-in holds nothing to release. */
    public void destroy() {
    }
}

package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;

/**
 * Stand-in for MoPub's banner view: a plain grey bar, 50dp high, in place of the ad.
 */
public class MoPubView extends FrameLayout {
    public enum MoPubAdSize { MATCH_VIEW }

    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
        setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** MATCH_VIEW, the only size: the banner takes the size its container gives it. */
    public void setAdSize(MoPubAdSize adSize) {
    }

    /**
     * This only logs, where MoPub would fetch and show an ad.
     */
    public void loadAd() {
        Log.i(MoPub.TAG, "banner loadAd " + adUnitId);
    }

    /** The grey bar holds nothing to release. */
    public void destroy() {
    }
}

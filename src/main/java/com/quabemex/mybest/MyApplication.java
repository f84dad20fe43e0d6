/*
 * Creates one analytics Tracker for each TrackerName the first time it is asked for, then returns
 * that same tracker on every later call; all trackers share TRACKING_ID.
 */
package com.quabemex.mybest;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application named in the manifest; it hands out one analytics tracker per name.
 */
public class MyApplication extends Application {

    private static final String TRACKING_ID = "YOUR_ANALYTICS_TRACKING_ID";

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized, so two threads asking for a missing name at once cannot both create a tracker
     * in the unsynchronized HashMap.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID));
        }
        return mTrackers.get(trackerId);
    }
}

/*
 * Sends screen-view and event hits through one analytics tracker held in static fields.
 * setActivity must run before initialize, which gets the tracker from the activity's application
 * and sends a start screen view. callAnalytics and callAnalyticsEvent both use t, so they must
 * come after initialize.
 */
package com.quabemex.mybest;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsCommunicator {

    static Tracker t;
    static AppActivity mActivity;

    static void setActivity(final AppActivity mActivity) {
        AnalyticsCommunicator.mActivity = mActivity;
    }

    static void initialize() {
        // Get tracker.
        t = ((MyApplication) mActivity.getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER);

        // Set screen name.
        // Where path is a String representing the screen name.
        t.setScreenName("mybest_ANDROID_START");

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    static void callAnalytics(final String screenName) {
        // Screen names get a fixed prefix, so callAnalytics("Shop") reports mybest_ANDROID_Shop.
        t.setScreenName("mybest_ANDROID_" + screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }


    static void callAnalyticsEvent(final String category, final String action, final String label)
    {
        // Build and send an Event.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(category);
        builder.setAction(action);
        builder.setLabel(label);
        // Every event carries the value 1.
        builder.setValue(1);

        t.send(builder.build());
    }

}

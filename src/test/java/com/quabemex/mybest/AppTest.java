/*
 * Base for the app's Robolectric tests. Before each test it clears NativeGame's recorded
 * callbacks, registers an InAppBillingService as the answer to the billing bind intent, and fully
 * sets up a new AppActivity. It also gives helpers to idle the main looper, find the banner and
 * read log messages by tag.
 */
package com.quabemex.mybest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, as Android and the Play Store do it: the billing service answers the bind
 * intent, and AppActivity is launched.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    Application app;
    InAppBillingService playStore;
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void launch() {
        // callbacks is static and outlives a test, so it is cleared before the activity launch can
        // add to it.
        NativeGame.callbacks.clear();
        app = RuntimeEnvironment.getApplication();
        playStore = new InAppBillingService(app);
        // Action and package must match the intent IabHelper binds, or bindService finds no
        // service and setup reports billing unavailable.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), playStore);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The banner that MoPubCommunicator adds, in its container on top of the content. */
    View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Takes the last child of the content view, then that child's first child, so this relies
        // on the banner container being added after the activity's own content.
        return ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}

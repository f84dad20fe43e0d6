/*
 * Tests what launching AppActivity does: it hands itself to each communicator's static mActivity,
 * starts MoPub's lifecycle log, signs in to Play Games, and shows the privacy notice once. It also
 * tests initCommunicator's start of ads and analytics, lifecycle forwarding with billing disposal
 * on destroy, and killApp's exit on the main thread.
 */
package com.quabemex.mybest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void startHandsOverTheActivityAndSignsIn() {
        // Every static holder must be the very activity launched for this test, since AppTest
        // launches a new one before each test.
        for (AppActivity held : Arrays.asList(AppActivity.mthis, DeviceCommunicator.mActivity, GSCommunicator.mActivity,
                InAppCommunicator.mActivity, CaptureAndShareCommunicator.mActivity, MoPubCommunicator.mActivity,
                AnalyticsCommunicator.mActivity)) {
            assertSame(activity, held);
        }
        assertTrue(logs("MoPub").contains("onCreate"));
        assertTrue(logs("GameHelper").contains("onSignInSucceeded"));
        assertTrue(activity.getGameHelper().getApiClient().isConnected());
    }

    @Test
    public void privacyNoticeShowsOnFirstStartOnly() {
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertFalse(shadowOf(notice).isCancelable());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(notice.isShowing());

        // A second launch reads the accepted flag saved by the click and shows no new dialog, so
        // the latest dialog is still the first notice.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void initCommunicatorStartsAdsAndAnalytics() {
        AppActivity.initCommunicator();
        idle();

        // Index 2, because the launch logs onCreate and onResume first, so the third MoPub message
        // is the SDK start.
        String init = logs("MoPub").get(2);
        assertTrue(init, init.startsWith("initializeSdk ")
                && init.contains("com.fyber.mediation.mopub.FyberAdapterConfiguration{appID=YOUR_FYBER_APP_ID}"));
        assertTrue(banner() instanceof MoPubView);
        // The banner is added hidden until ShowBanner.
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertTrue(logs("MoPub").contains("interstitial load YOUR_INTERSTITIAL_AD_UNIT_ID"));
        assertTrue(logs("MoPub").contains("loadRewardedVideo YOUR_REWARDED_VIDEO_AD_UNIT_ID"));
        assertEquals(Arrays.asList("{&t=screenview, &tid=YOUR_ANALYTICS_TRACKING_ID, &cd=mybest_ANDROID_START}"),
                logs("Analytics"));
    }

    @Test
    public void lifecycleReachesMoPubAndDestroyDisposesBilling() {
        InAppCommunicator.bindInApp("PUBLIC_KEY");
        idle();
        // Pause, resume and destroy each reach MoPub after the launch's onCreate and onResume.
        controller.pause().resume().destroy();

        assertEquals(Arrays.asList("onCreate", "onResume", "onPause", "onResume", "onDestroy"), logs("MoPub"));
        assertNull(InAppCommunicator.getHelper());
        // Destroy leaves no billing helper and unbinds the one connection that bindInApp made.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void killAppExitsOnTheUiThread() {
        final Thread[] exitThread = new Thread[1];
        // Allows every permission but turns System.exit into an exception that records the calling
        // thread, so the test process keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitThread[0] = Thread.currentThread();
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertEquals("exit 0", assertThrows(SecurityException.class, AppActivity::killApp).getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The exit ran on the main looper's thread, which is the UI thread here.
        assertSame(Looper.getMainLooper().getThread(), exitThread[0]);
    }
}

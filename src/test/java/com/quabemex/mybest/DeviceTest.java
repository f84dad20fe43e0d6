/*
 * Tests the analytics, device and Play Games communicators on the launched activity. Results are
 * checked through Robolectric shadows of toasts, dialogs and started activities, and through
 * messages logged under the Analytics and PlayGames tags. The Play Games tests depend on the
 * sign-in that launching the activity has already finished.
 */
package com.quabemex.mybest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class DeviceTest extends AppTest {

    @Test
    public void analyticsSendsScreenViewsAndEvents() {
        AnalyticsCommunicator.initialize();
        AnalyticsCommunicator.callAnalytics("MENU");
        AnalyticsCommunicator.callAnalyticsEvent("stage", "clear", "3");
        // The first screen view, tagged START, comes from initialize; the event carries the last
        // screen name set, MENU, and the value 1.
        assertEquals(Arrays.asList(
                "{&t=screenview, &tid=YOUR_ANALYTICS_TRACKING_ID, &cd=mybest_ANDROID_START}",
                "{&t=screenview, &tid=YOUR_ANALYTICS_TRACKING_ID, &cd=mybest_ANDROID_MENU}",
                "{&t=event, &ec=stage, &ea=clear, &el=3, &ev=1, &tid=YOUR_ANALYTICS_TRACKING_ID, &cd=mybest_ANDROID_MENU}"),
                logs("Analytics"));
    }

    @Test
    public void goUrlLinkViewsTheUrl() {
        DeviceCommunicator.goUrlLink("https://example.com/mybest");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/mybest"), view.getData());
    }

    @Test
    public void popupShowsTextUntilOk() {
        DeviceCommunicator.onPopup("Stage clear");
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stage clear", shadowOf(popup).getMessage());
        // Not cancelable, so only the OK button closes it.
        assertFalse(shadowOf(popup).isCancelable());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work queued by the click run before the check.
        idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void toastsShowShortText() {
        DeviceCommunicator.onToast("saved");
        assertTrue(ShadowToast.showedToast("saved"));
        GSCommunicator.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // The duration is checked on the latest toast, the one from GSCommunicator.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void countryCodeIsTheLocaleCountry() {
        assertEquals("KR", DeviceCommunicator.getCountryCode());
    }

    @Test
    public void playGamesSignedInReachesTheService() {
        GSCommunicator.submitScore("leaderboard_best", 120);
        GSCommunicator.unLockAchievements("achievement_first");
        // The connect line comes from the sign-in at launch; each call made while connected adds
        // one log line.
        assertEquals(Arrays.asList("connect: local player signed in", "submitScore leaderboard_best 120",
                "unlock achievement_first"), logs("PlayGames"));

        GSCommunicator.openLeaderBoard("leaderboard_best");
        ShadowActivity.IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
        GSCommunicator.openAchievements();
        ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", leaderboards.intent.getAction());
        assertEquals(2, leaderboards.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
        assertEquals(5, achievements.requestCode);
    }

    @Test
    public void playGamesSignedOutDropsScoresAndAsksToLoginUntilReconnected() {
        // Disconnecting the client leaves the player signed out for the four calls below.
        activity.getGameHelper().getApiClient().disconnect();
        GSCommunicator.submitScore("leaderboard_best", 120);
        GSCommunicator.unLockAchievements("achievement_first");
        GSCommunicator.openLeaderBoard("leaderboard_best");
        GSCommunicator.openAchievements();
        // No submit or unlock lines follow the disconnect, so both calls were dropped.
        assertEquals(Arrays.asList("connect: local player signed in", "disconnect: signed out"), logs("PlayGames"));
        // Two of the four calls show the login toast, and none of them starts an activity.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("You have to login GooglePlay", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // reconnect connects the client again because it is no longer connected.
        GSCommunicator.reconnect();
        assertTrue(activity.getGameHelper().getApiClient().isConnected());
    }
}

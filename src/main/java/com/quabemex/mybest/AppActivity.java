/*
 * Hosts the game and connects the static communicator classes to it. onCreate hands this activity
 * to each of them and then starts sign-in. initCommunicator must come after onCreate, because the
 * initialize methods read the stored activity. Lifecycle calls are passed on to the ad library,
 * and purchase results for request code 1001 go to InAppCommunicator. Ad listener callbacks
 * trigger reloads and set the rewarded-video outcome flag in MoPubCommunicator.
 */
package com.quabemex.mybest;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.Tracker;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.quabemex.mybest.gpgs.BaseGameActivity;
import com.quabemex.userprivacy.UserPrivacy;

import java.util.Set;

public class AppActivity extends BaseGameActivity implements MoPubInterstitial.InterstitialAdListener, MoPubRewardedVideoListener
{

    Tracker t;
    int dialogCount = 0;
    public static AppActivity mthis;
    public static LinearLayout adLayout = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceCommunicator.setActivity(this);
        GSCommunicator.setActivity(this);
        InAppCommunicator.setActivity(this);
        CaptureAndShareCommunicator.setActivity(this);
        UserPrivacy.initialize(this);

        MoPub.onCreate(this);
        MoPubCommunicator.setActivity(this);
        AnalyticsCommunicator.setActivity(this);
        // mthis gives static helpers such as killApp an activity to post to.
        mthis = this;
        beginUserInitiatedSignIn();
    }

    public static void initCommunicator(){
        MoPubCommunicator.initialize();
        AnalyticsCommunicator.initialize();
        CaptureAndShareCommunicator.initialize();
    }

    public static void killApp(){

        // Exit is posted to the UI thread, so the process ends from the UI thread whatever thread
        // calls killApp.
        mthis.runOnUiThread(new Runnable() {
            public void run() {
                System.exit(0);
            }
        });

    }
    @Override
    public void onSignInFailed() {

    }
    @Override
    public void onSignInSucceeded() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try
        {
            // 1001 is the request code InAppCommunicator.Buy passes when it launches the purchase
            // flow. Other codes are ignored here and not passed to super.
            if (requestCode == 1001) {
                if (resultCode == RESULT_OK)
                {
                    // If the helper does not claim the result, buyCallBack verifies the purchase
                    // data and reports it. If the helper does claim it, or the result is anything
                    // other than RESULT_OK, the game gets buyFail. Exceptions, including a null
                    // helper before bindInApp has run, end in the catch with no callback.
                    if (!InAppCommunicator.getHelper().handleActivityResult(requestCode, resultCode, data))
                    {
                        super.onActivityResult(requestCode, resultCode, data);
                        InAppCommunicator.buyCallBack(requestCode, resultCode, data);
                    }
                    else
                    {
                        InAppCommunicator.buyFail();
                    }
                }
                else
                {
                    InAppCommunicator.buyFail();
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MoPub.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MoPub.onPause(this);
    }

    @Override
    public void onDestroy() {
        // The communicators are torn down while the activity is still alive, before
        // super.onDestroy. The ad library's own cleanup runs last.
        InAppCommunicator.onDestroy();
        MoPubCommunicator.onDestroy();
        super.onDestroy();
        MoPub.onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // A dismissed interstitial triggers a request for the next one at once.
        MoPubCommunicator.LoadIS();
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {

    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        // The reward flag is cleared when a video starts and on a playback error, and only
        // onRewardedVideoCompleted sets it. So closing a video before it completes reports
        // failure.
        MoPubCommunicator.isRVSuccess = false;
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        MoPubCommunicator.isRVSuccess = false;
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {

    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        // The outcome is reported here, once per close: SuccessRV if completion was seen since the
        // start, otherwise FailedRV. A new rewarded video is then requested either way.
        if (MoPubCommunicator.isRVSuccess) {
            MoPubCommunicator.SuccessRV();
        } else {
            MoPubCommunicator.FailedRV();
        }

        MoPubCommunicator.LoadRV();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        MoPubCommunicator.isRVSuccess = true;
    }
}

/*
 * Connects an AppActivity to the MoPub SDK for banner, interstitial and rewarded-video ads, all
 * through static state. setActivity must come first, since every method dereferences mActivity.
 * initialize prepares the banner container and then, on the UI thread, starts the SDK with Fyber
 * as a mediated network; the SDK's init callback builds the banner and starts loading an
 * interstitial and a rewarded video. The Show, Hide, Load and Play methods post their work to the
 * UI thread. SuccessRV and FailedRV pass rewarded-video outcomes on to native code.
 */
package com.quabemex.mybest;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fyber.mediation.mopub.FyberAdapterConfiguration;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;

public class MoPubCommunicator {
    /**
     * Shared by every method; stays null until setActivity is called, so any earlier call throws a
     * NullPointerException.
     */
    static AppActivity mActivity;

    private static final String UNIT_ID_BN = "YOUR_BANNER_AD_UNIT_ID";
    private static final String UNIT_ID_IS = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static final String UNIT_ID_RV = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";

    private static final String TEST_ID_BN = "YOUR_TEST_BANNER_AD_UNIT_ID";
    private static final String TEST_ID_IS = "YOUR_TEST_INTERSTITIAL_AD_UNIT_ID";
    private static final String TEST_ID_RV = "YOUR_TEST_REWARDED_VIDEO_AD_UNIT_ID";

    private static MoPubView moPubView = null;
    private static RelativeLayout bannerRelativeLayout = null;
    private static RelativeLayout.LayoutParams bannerParams = null;
    private static MoPubInterstitial mInterstitial = null;

    public static boolean isRVSuccess = false;
    private static Map<String, Object> localExtras = null;

    static void setActivity(AppActivity activity) {
        mActivity = activity;
    }

    /**
     * InitBanner runs on the calling thread before the UI-thread post, so the container and params
     * already exist when the init callback reaches GenerateBanner.
     */
    static void initialize() {
        InitBanner();

        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Map<String,Object> grantedConsentData = new HashMap<>();
                grantedConsentData.put("npa", "1");



                final Map<String, String> mediatedNetworkConfiguration = new HashMap<String, String>();
                mediatedNetworkConfiguration.put( "appID", "YOUR_FYBER_APP_ID");

                // The SDK is initialized with the rewarded-video unit ID, and the Fyber adapter is
                // registered with its appID settings.
                final SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder( UNIT_ID_RV )
                        .withLogLevel(MoPubLog.LogLevel.DEBUG)
                        .withLegitimateInterestAllowed(false)
                        .withAdditionalNetwork(FyberAdapterConfiguration.class.getName())
                        .withMediatedNetworkConfiguration( FyberAdapterConfiguration.class.getName(),
                                mediatedNetworkConfiguration )
                        .build();

                // Ad objects are only created once initSdkListener's callback fires, which is why
                // the banner and interstitial fields can still be null afterwards.
                MoPub.initializeSdk(mActivity, sdkConfiguration, initSdkListener());
            }
        });
    }

    /**
     * Builds a container whose params give the banner full width and wrapped height, pinned to the
     * top and centered horizontally; GenerateBanner depends on both fields being set here.
     */
    static void InitBanner() {
        bannerRelativeLayout = new RelativeLayout(mActivity);
        bannerRelativeLayout.setGravity(Gravity.TOP);
        bannerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    }

    /**
     * The ad starts loading before the view is attached; the container is laid over the activity's
     * existing content at full size.
     */
    static void GenerateBanner() {
        moPubView = new MoPubView(mActivity);
        moPubView.setAdUnitId(UNIT_ID_BN);
        moPubView.setAdSize(MoPubView.MoPubAdSize.MATCH_VIEW);
        moPubView.loadAd();

        bannerRelativeLayout.addView(moPubView, bannerParams);
        mActivity.addContentView( bannerRelativeLayout,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT ));

        // put it at top
        bannerRelativeLayout.bringToFront();

        // disable it at first
        moPubView.setVisibility(View.INVISIBLE);
    }

    public static void ShowBanner() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Does nothing before the SDK init callback has run GenerateBanner, because
                // moPubView stays null until then.
                if( null != moPubView ) moPubView.setVisibility( View.VISIBLE );
            }
        });
    }

    public static void HideBanner() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // As in ShowBanner: moPubView is null until GenerateBanner has run.
                if( null != moPubView ) moPubView.setVisibility( View.INVISIBLE );
            }
        });
    }

    /**
     * AppActivity itself is the listener, so it must implement MoPub's interstitial listener
     * interface; loading begins right away so that PlayIS can find a ready ad.
     */
    public static void InitIS() {
        mInterstitial = new MoPubInterstitial(mActivity, UNIT_ID_IS);
        mInterstitial.setInterstitialAdListener( mActivity );
        mInterstitial.load();
    }

    public static void LoadIS() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The ready check keeps an already loaded interstitial from being reloaded.
                if( null != mInterstitial && !mInterstitial.isReady() ) mInterstitial.load();
            }
        });
    }

    public static void PlayIS() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if( null == mInterstitial )
                    return;

                // When no ad is ready, this call only starts a load, so the caller has to call
                // PlayIS again once loading finishes.
                if( mInterstitial.isReady() )
                    mInterstitial.show();
                else mInterstitial.load();
            }
        });
    }

    public static void InitRV() {
        // As with the interstitial, AppActivity receives the rewarded-video callbacks.
        MoPubRewardedVideos.setRewardedVideoListener( mActivity );
        MoPubRewardedVideos.loadRewardedVideo( UNIT_ID_RV );
    }

    public static void LoadRV() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The load is skipped when a video is already available for this unit.
                if( !MoPubRewardedVideos.hasRewardedVideo( UNIT_ID_RV ) )
                    MoPubRewardedVideos.loadRewardedVideo( UNIT_ID_RV );
            }
        });
    }

    public static void PlayRV() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // When no video is available, this call only starts a load, so a later PlayRV is
                // needed to show it.
                if( MoPubRewardedVideos.hasRewardedVideo( UNIT_ID_RV ) )
                    MoPubRewardedVideos.showRewardedVideo( UNIT_ID_RV );
                else MoPubRewardedVideos.loadRewardedVideo( UNIT_ID_RV );
            }
        });
    }

    /**
     * Only the banner and the interstitial are destroyed here; each null check covers the case
     * where the init callback never ran.
     */
    static void onDestroy() {
        if( null != moPubView ) moPubView.destroy();
        if( null != mInterstitial ) mInterstitial.destroy();
    }

    private static SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // The order matters: the banner needs the container from InitBanner, and both the
                // interstitial and the rewarded video use mActivity as their listener.
                MoPubCommunicator.GenerateBanner();
                MoPubCommunicator.InitIS();
                MoPubCommunicator.InitRV();
            }
        };
    }

    /**
     * Posts to the UI thread, then reports success through the native successRVCall.
     */
    public static void SuccessRV() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                successRVCall();
            }
        });
    }

    /**
     * Posts to the UI thread, then reports failure through the native failedRVCall.
     */
    public static void FailedRV() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                failedRVCall();
            }
        });
    }

    /**
     * Implemented outside Java; if no loaded native library binds them, calling either one throws
     * UnsatisfiedLinkError.
     */
    static native void successRVCall();
    static native void failedRVCall();
}

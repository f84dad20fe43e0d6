/*
 * Binds to the Play Store's billing service and tells the listener passed to startSetup whether
 * billing API version 3 supports in-app items; dispose unbinds it. The connection stays in
 * mServiceConn between startSetup and dispose, and is null when binding failed or after dispose.
 * handleActivityResult only screens a purchase screen's result for failure and reads no purchase
 * data.
 */
package com.quabemex.mybest.inapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

/**
 * Sets up Play billing (API version 3) and sorts out failed purchase results; purchases are
 * verified by InAppCommunicator, which holds the public key.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * This helper's own code, used when the isBillingSupported call throws RemoteException.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    boolean mDebugLog = false;
    String mDebugTag = "IabHelper";
    Context mContext;
    ServiceConnection mServiceConn;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context, so the service binding belongs to the application rather
        // than to one activity.
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                IInAppBillingService billing = IInAppBillingService.Stub.asInterface(service);
                // Starts as billing unavailable, so a binder that asInterface turns into null
                // reports code 3 instead of success.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (billing != null) {
                        // Asks about API version 3 for the inapp type; the service's answer
                        // becomes the result code, and only 0 counts as success in
                        // IabResult.isSuccess.
                        response = billing.isBillingSupported(3, mContext.getPackageName(), "inapp");
                    }
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Setup successful." : "Error checking for billing v3 support.");
                logDebug("Setup finished. " + result);
                listener.onIabSetupFinished(result);
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // bindService returning false means no service matched the intent; the listener then hears
        // code 3 at once, and mServiceConn is cleared so dispose does not unbind a connection that
        // was never bound.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Handles a purchase result that is an error (returns true); one that carries a purchase is
     * left to the caller (returns false).
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            logDebug("Null data in IAB activity result.");
            return true;
        }
        // A result with no RESPONSE_CODE extra counts as 0, so resultCode alone decides: RESULT_OK
        // with code 6 is a failure, and RESULT_OK with no code is passed on as a purchase.
        int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || responseCode != BILLING_RESPONSE_RESULT_OK) {
            logDebug("Purchase failed. Result code: " + resultCode + ", response: " + responseCode);
            return true;
        }
        return false;
    }

    public void dispose() {
        logDebug("Disposing.");
        // Unbinds only when setup bound the service; a second dispose does nothing because the
        // field is nulled.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
    }

    void logDebug(String msg) {
        if (mDebugLog) Log.d(mDebugTag, msg);
    }
}

/*
 * Wraps a GoogleApiClient built with the Games API and registers itself as both its connection and
 * failure callback. Any connect started by beginUserInitiatedSignIn or reconnectClient ends in the
 * listener's onSignInSucceeded when onConnected fires, or in onSignInFailed when
 * onConnectionFailed fires. A suspension is only logged and tells the listener nothing. The
 * listener is fixed at construction.
 */
package com.quabemex.mybest.gpgs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Holds the Play Games client and tells its listener how sign-in ended.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    static final String TAG = "GameHelper";

    public interface GameHelperListener {
        void onSignInFailed();
        void onSignInSucceeded();
    }

    GoogleApiClient mGoogleApiClient;
    GameHelperListener mListener;

    public GameHelper(Activity activity, GameHelperListener listener) {
        mListener = listener;
        // The client is only built here, not connected, so the listener hears nothing until a
        // connect call.
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Games.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public void beginUserInitiatedSignIn() {
        Log.d(TAG, "beginUserInitiatedSignIn");
        mGoogleApiClient.connect();
    }

    /**
     * Connects the client again only when it is not connected.
     */
    public void reconnectClient() {
        // A client that is already connected is left as it is; in any other state it gets connect.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onSignInSucceeded");
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "onSignInFailed");
        mListener.onSignInFailed();
    }
}

package com.quabemex.mybest.gpgs;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that signs in to Play Games through its GameHelper; subclasses hear the outcome
 * through onSignInSucceeded and onSignInFailed.
 */
public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {

    protected GameHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper exists only once onCreate has run, so sign-in or reconnect before then hits a
        // null field.
        mHelper = new GameHelper(this, this);
    }

    public GameHelper getGameHelper() {
        return mHelper;
    }

    protected void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    /**
     * Connects only when the client is not already connected.
     */
    public void firstReconnect() {
        mHelper.reconnectClient();
    }
}

/*
 * Passes score, achievement and sign-in calls to the games client held by the activity's game
 * helper. While the client is disconnected, the reporting calls (submitScore, unLockAchievements)
 * are dropped silently. The screen-opening calls show a toast instead. Screens are started from
 * the UI thread with request codes 2 and 5.
 */
package com.quabemex.mybest;

import android.widget.Toast;

import com.google.android.gms.games.Games;

public class GSCommunicator
{
    static AppActivity mActivity;

    static void setActivity(AppActivity mActivity)
    {
        GSCommunicator.mActivity = mActivity;
    }

    static void reconnect()
    {
        // Reconnection is left entirely to the activity's firstReconnect.
        mActivity.firstReconnect();
    }
    public static void submitScore(String tag, int score) {

        if (mActivity.getGameHelper().getApiClient().isConnected()) {
            Games.Leaderboards.submitScore(mActivity.getGameHelper().getApiClient(), tag, score);
        }

    }

    public static void openLeaderBoard(String tag) {
        if (!mActivity.getGameHelper().getApiClient().isConnected()) {
            showToast("You have to login GooglePlay");
        } else {

            mActivity.runOnUiThread(new Runnable() {

                public void run() {
                    // Request code 2 falls outside the 1001 branch in
                    // AppActivity.onActivityResult, so the result is not processed there.
                    mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mActivity.getGameHelper().getApiClient()), 2);

                }
            });
        }
    }

    public static void unLockAchievements(String tag) {
        if (mActivity.getGameHelper().getApiClient().isConnected()) {
            Games.Achievements.unlock(mActivity.getGameHelper().getApiClient(), tag);

        }
    }

    public static void openAchievements() {
        if (!mActivity.getGameHelper().getApiClient().isConnected()) {
            showToast("You have to login GooglePlay");
        } else {
            mActivity.runOnUiThread(new Runnable() {

                public void run() {
                    mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mActivity.getGameHelper().getApiClient()), 5);
                }
            });
        }
    }

    public static void showToast(final String text)
    {
        // Posted to the UI thread so it can be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
            }
        });

    }
}

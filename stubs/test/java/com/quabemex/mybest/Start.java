package com.quabemex.mybest;

import android.view.View;

import org.junit.Test;

/**
 * The start: the host's part (AppTest: Android with the Play Store present launches AppActivity),
 * then the game's first call, and what came back printed. Run by the README's start command, not
 * by the test run.
 */
public class Start extends AppTest {
    @Test
    public void start() {
        AppActivity.initCommunicator();
        idle();

        View banner = banner();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("Play Games signed in: " + activity.getGameHelper().getApiClient().isConnected());
        System.out.println("banner: " + banner.getClass().getSimpleName() + " added, "
                + (banner.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        for (String tag : new String[] {"MoPub", "PlayGames", "Analytics"}) {
            for (String message : logs(tag)) {
                System.out.println(tag + ": " + message);
            }
        }
    }
}

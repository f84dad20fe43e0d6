package com.quabemex.userprivacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Shows the privacy notice on the app's first start; once the player accepts it, later starts
 * show nothing.
 */
public class UserPrivacy {

    static final String PREFS_NAME = "userprivacy";
    static final String KEY_ACCEPTED = "accepted";

    public static void initialize(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Only acceptance is remembered, so the notice shows on every start until Accept is
        // tapped.
        if (prefs.getBoolean(KEY_ACCEPTED, false)) {
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("Privacy");
        alert.setMessage("This game shows ads and sends usage statistics to improve the game. "
                + "By tapping Accept you agree to the collection and use of this data.");
        alert.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // apply stores the flag asynchronously, so the click does not wait on disk.
                prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
                dialog.dismiss();
            }
        });
        // Not cancelable, so the notice closes only by being accepted.
        alert.setCancelable(false);
        alert.show();
    }
}

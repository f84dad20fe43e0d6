/*
 * Exposes small device actions to callers that may be off the UI thread: opening a URL, a modal
 * message, a toast and the locale's country code. Each of them uses the activity stored by
 * setActivity.
 */
package com.quabemex.mybest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

public class DeviceCommunicator {

    static AppActivity mActivity;

    static void setActivity(final AppActivity mActivity) {
        DeviceCommunicator.mActivity = mActivity;
    }

    static void goUrlLink(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The URI goes to whichever app handles ACTION_VIEW for it.
                Uri marketUri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, marketUri);
                mActivity.startActivity(i);
            }
        });
    }

    public static void onPopup(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The dialog is not cancelable, so back or a tap outside does not close it; only
                // Ok does.
                alert.setCancelable(false);
                alert.setMessage(text);
                alert.show();
            }
        });

    }

    public static void onToast(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }



    public static void initShareIntent(int now_stage) {
    }
    public static String getCountryCode()
    {
        // Reads the region code of the current configuration's locale and also logs it under the
        // tag country.
        Locale systemLocale = mActivity.getResources().getConfiguration().locale;

        Log.d("country", systemLocale.getCountry());
        return systemLocale.getCountry();
    }
}

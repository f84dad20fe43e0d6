/*
 * Copies an image file the game has written into the public Pictures/mybest folder, either to keep
 * it in the gallery or to hand it to a share chooser. Each entry point posts its work to the UI
 * thread through the stored activity, so setActivity must come first. On API 23 and above, both
 * capture methods quietly do nothing until storage read and write are granted, which
 * checkAllPermission requests. They decode the source file and re-encode it as PNG. Then they
 * either notify the media scanner or start a send intent.
 */
package com.quabemex.mybest;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaptureAndShareCommunicator {

    static AppActivity mActivity;
    /**
     * Shared formatter used by getTime. Its pattern gives saved names such as
     * mybest_capture_yyyy-MM-dd HH:mm:ss.png, accurate to the second.
     */
    static SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static Date mDate;
    static long mNow;


    static void setActivity(final AppActivity mActivity) {
        CaptureAndShareCommunicator.mActivity = mActivity;
    }

    static void initialize() {
    }

    static void checkAllPermission(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // Request code 1 goes to AppActivity.onRequestPermissionsResult, which
                        // takes no action. The capture methods re-check the grant on every call.
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
            }
        });
    }

    static void captureSaveGallery(final String path){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Without both grants the save is skipped, with no message to the caller.
                        return;
                    }
                }

                // Two saves within the same second share a name. createNewFile then returns false
                // and the stream overwrites the earlier file.
                File file = new File(getGalleryPath() + "/mybest_capture_" + getTime() + ".png");

                // decodeFile returns null for a missing or unreadable file. compress then throws,
                // and the catch ends the save before any scan.
                Bitmap imageBitmap = BitmapFactory.decodeFile(path);

                try {
                    file.createNewFile();
                    try (FileOutputStream ostream = new FileOutputStream(file)) {
                        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return;
                }

                Uri mSaveImageUri = Uri.fromFile(file);

                // Asks the media scanner to index the new file so it shows up in gallery apps.
                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mSaveImageUri));
            }
        });
    }

    static void captureShare(final String path){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // The share copy always uses one fixed name, so each share replaces the previous
                // one.
                File file = new File(getGalleryPath() + "/mybest_capture.png");
                Bitmap imageBitmap = BitmapFactory.decodeFile(path);
                try {
                    file.createNewFile();
                    try (FileOutputStream ostream = new FileOutputStream(file)) {
                        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                Uri mSaveImageUri = Uri.fromFile(file);

                // From API 23 on, the file is shared as a content URI from the app's FileProvider
                // authority instead of a file URI. The read-grant flag below lets the receiving
                // app open it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mSaveImageUri = FileProvider.getUriForFile(mActivity.getApplicationContext(),
                            "com.quabemex.mybest.provider",
                            file);
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);

                intent.putExtra(Intent.EXTRA_STREAM, mSaveImageUri);
                intent.setType("image/png");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                mActivity.startActivity(Intent.createChooser(intent, "나의 최.애.캐"));
            }
        });
    }

    private static String getTime()
    {
        mNow = System.currentTimeMillis();
        mDate = new Date(mNow);
        return mFormat.format(mDate);
    }
    private static String getGalleryPath() {
        final File path =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES + "/mybest"
                );
        if (!path.exists())
        {
            path.mkdirs();
        }
        return path.getAbsolutePath();
    }

}

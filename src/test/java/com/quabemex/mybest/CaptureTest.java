/*
 * Tests CaptureAndShareCommunicator on a PNG written to a temporary folder that serves as external
 * storage. Saving to the gallery asks for storage permissions; once they are granted, it writes a
 * PNG under Pictures/mybest and broadcasts a media scan. Sharing writes the capture to a fixed
 * name there and sends it through a FileProvider content URI. Without permission, nothing is
 * written.
 */
package com.quabemex.mybest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

public class CaptureTest extends AppTest {
    /**
     * A new folder is made for each test, so files left by one test do not count in the next.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    File gallery;
    String capture;

    @Before
    public void screenshot() throws Exception {
        // One shared storage, as on a device, for the gallery and FileProvider's external-path.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.getRoot().toPath());
        gallery = new File(storage.getRoot(), "Pictures/mybest");
        // A 4 by 3 red bitmap compressed to PNG gives a small, real PNG file to capture.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        capture = storage.newFile("screenshot.png").getPath();
        try (FileOutputStream out = new FileOutputStream(capture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static boolean isPng(byte[] bytes) {
        // Checks bytes 1 to 3 of the PNG signature, the letters P, N and G; byte 0 is not checked,
        // and an array shorter than 4 throws.
        return bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }

    @Test
    public void saveToGalleryAsksPermissionsThenSavesAndScans() throws Exception {
        CaptureAndShareCommunicator.checkAllPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 and both storage permissions, read then write, in that order.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);

        grantStorage();
        CaptureAndShareCommunicator.captureSaveGallery(capture);
        File[] saved = gallery.listFiles();
        assertEquals(1, saved.length);
        // The name carries the time of saving as year-month-day hour:minute:second, so the pattern
        // checks its shape, not its value.
        assertTrue(saved[0].getName(), saved[0].getName().matches("mybest_capture_\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.png"));
        assertTrue(isPng(Files.readAllBytes(saved[0].toPath())));
        // The first broadcast sent is the media scan for the saved file's file URI.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void captureWithoutStoragePermissionWritesNothing() {
        CaptureAndShareCommunicator.captureSaveGallery(capture);
        CaptureAndShareCommunicator.captureShare(capture);
        // Without grantStorage, neither call writes: the gallery folder is never made and no scan
        // is broadcast.
        assertFalse(gallery.exists());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void shareSendsTheCaptureThroughTheFileProvider() throws Exception {
        grantStorage();
        CaptureAndShareCommunicator.captureShare(capture);

        // Sharing writes to a fixed name, not a timestamped one.
        File shared = new File(gallery, "mybest_capture.png");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.quabemex.mybest.provider", stream.getAuthority());
        // Reading through the content resolver proves that the provider maps the URI to the shared
        // file, whose bytes must match what is read.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            byte[] read = new byte[(int) shared.length()];
            assertEquals(read.length, in.read(read));
            assertTrue(isPng(read));
            assertArrayEquals(Files.readAllBytes(shared.toPath()), read);
        }
    }
}

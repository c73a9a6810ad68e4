/*
 * Checks MainActivity under Robolectric: the first page, opening a picture shared with
 * ACTION_SEND, settings read from the default preferences, and the JSON to Bundle conversion. It
 * also checks that saveBitmap writes a PNG or a JPEG by file extension and, for an export, adds a
 * picture store row. Native graphics mode lets the bitmaps hold and encode real pixels, so saved
 * pixels and bytes can be checked.
 */
package com.pellania.zalvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import androidx.drawerlayout.widget.DrawerLayout;
import org.robolectric.RuntimeEnvironment;

import com.appure.zalvalia.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import app.zalvalia.ui.ImageEditorViewModel;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the main looper so the work posted during start has run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startsOnThePicker() {
        MainActivity activity = start();
        assertEquals(R.id.destination_image_picker, activity.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void aSharedPictureOpensInTheEditor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picture = new File(context.getCacheDir(), "shared.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file Uri to a 40 × 30 PNG in the cache, sent as a single shared image.
        Intent intent = new Intent(context, MainActivity.class).setAction(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Decoding runs off the main thread: up to 100 rounds of 50 ms looper time and a 20 ms
        // sleep, until an image is loaded and the wait indicator is gone.
        for (int i = 0; i < 100 && (ImageEditorViewModel.currentImage == null || activity.isPleaseWaitActive); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(R.id.destination_home, activity.getNavController().getCurrentDestination().getId());
        assertEquals(40, ImageEditorViewModel.currentImage.getWidth());
        // The editor works on a copy inside the app's currProj folder, not on the shared file.
        assertTrue(ImageEditorViewModel.currentImage.imagePath.startsWith(new File(context.getFilesDir(), "currProj").getPath()));
    }

    @Test
    public void settingsAreRestoredAndApplied() {
        Context context = RuntimeEnvironment.getApplication();
        // Stored values for these keys; stk_w comes back as ImageEditorViewModel.maxBlur.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("stk_los", false).putBoolean("stk_lsw", false).putFloat("stk_w", 3f).apply();
        MainActivity activity = start();
        assertEquals(4, activity.getRequestedOrientation());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(androidx.core.view.GravityCompat.START));
        assertEquals(3f, ImageEditorViewModel.maxBlur, 0f);

        // Clearing the preferences and starting again gives the defaults: a different orientation
        // and a drawer locked closed.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
        activity = start();
        assertEquals(14, activity.getRequestedOrientation());
        drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(androidx.core.view.GravityCompat.START));
    }

    @Test
    public void jsonToBundleKeepsTypes() throws Exception {
        // Each JSON value keeps its type: boolean, int, and a string that looks like numbers stays
        // a string.
        Bundle bundle = MainActivity.jsonToBundle(new JSONObject(
                "{\"shouldDisableRubber\":false,\"blurRadius\":7,\"dstRectF\":\"1.0;2.0;3.0;4.0\"}"));
        // The defaults are the opposite of the expected values, so a missing key would fail.
        assertEquals(false, bundle.getBoolean("shouldDisableRubber", true));
        assertEquals(7, bundle.getInt("blurRadius", -1));
        assertEquals("1.0;2.0;3.0;4.0", bundle.getString("dstRectF"));
    }

    @Test
    public void saveBitmapWritesByExtensionAndAddsTheGalleryRow() throws Exception {
        FakeMediaStore.install();
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // Alpha 0x80 makes the pixel half transparent, which only a format with alpha can keep.
        bitmap.setPixel(1, 1, 0x80FF0000);

        // The framebuffer call: PNG keeps alpha; mask 24 defaults the gallery flag to false.
        File png = new File(context.getFilesDir(), "framebuffer.png");
        // Null comes back when no store row is made.
        assertNull(MainActivity.saveBitmap(context, png, null, bitmap, false, 24));
        try (FileInputStream in = new FileInputStream(png)) {
            // The top byte is alpha; reading 0x80 back shows the PNG kept it.
            assertEquals(0x80, BitmapFactory.decodeStream(in).getPixel(1, 1) >>> 24);
        }

        // The export call: JPEG by extension, plus a MediaStore row described "Zalvalia".
        File jpg = new File(context.getFilesDir(), "out.jpg");
        Uri uri = MainActivity.saveBitmap(context, jpg, "out", bitmap, true, 16);
        try (FileInputStream in = new FileInputStream(jpg)) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the .jpg extension chose JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The returned Uri points at the new row, read back from the FakeMediaStore installed
        // above.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DESCRIPTION, MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Zalvalia", cursor.getString(0));
            assertEquals("image/jpeg", cursor.getString(1));
        }
    }
}

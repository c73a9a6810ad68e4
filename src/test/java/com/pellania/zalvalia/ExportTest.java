/*
 * Drives the export flow of MainActivity under Robolectric, with a fake media provider holding the
 * saved pictures. Helpers load a blank PNG of a chosen size into the editor and open the export
 * dialog from the export button. They fill in the title, format and width and press OK, then look
 * the result up in the picture store by display name and decode only its bounds. The tests cover
 * the dialog's ratio link and field checks, unique names for repeated titles, saving above the
 * editor's working size, and the move to My images when the store refuses the row.
 */
package com.pellania.zalvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.appure.zalvalia.R;
import com.appure.zalvalia.databinding.DiagExportBinding;
import com.pellania.zalvalia.ui.fragments.DrawingFragment;
import com.pellania.zalvalia.ui.fragments.ImagePickerFragment;
import com.pellania.zalvalia.ui.fragments.MainFragment;
import com.pellania.zalvalia.ui.fragments.MyImagesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.zalvalia.ui.ImageEditorViewModel;
import ui.dialog.AlertDialogFragment;
import ui.dialog.ExportDialogFragment;

/** Export: the button without a picture, the dialog, saving to the picture store, the result page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // currentImage is static and outlives each activity, so it is cleared to start every test
        // with no picture.
        ImageEditorViewModel.currentImage = null;
        // Exports are inserted through MediaStore, so a queryable provider must answer its
        // authority.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void withoutPictureOnlyToastAppears() {
        ((ImagePickerFragment) shown()).navigateTo(R.id.destination_home);
        shadowOf(Looper.getMainLooper()).idle();
        // No picture has been loaded, so export only shows a toast and opens no dialog.
        activity.findViewById(R.id.but_export).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.nothing_to_export), ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ExportDialog"));
    }

    @Test
    public void dialogPrefillsKeepsRatioAndValidates() throws Exception {
        openEditor(60, 40);
        ExportDialogFragment dialog = openDialog();
        DiagExportBinding b = dialog.binding;
        // Not cancelable, so back or a tap outside does not close it; only Cancel does.
        assertFalse(dialog.isCancelable());
        assertTrue(b.title.getText().toString().matches("image_\\d{1,6}"));
        // Position 1 is PNG: export() below saves format 0 as .jpg and format 1 as .png.
        assertEquals(1, b.formatSpinner.getSelectedItemPosition());
        assertEquals("60", b.width.getText().toString());
        assertEquals("40", b.height.getText().toString());

        // With keep ratio on, width 30 gives height 30 × 40 / 60 = 20.
        type(b.width, "30");
        assertEquals("20", b.height.getText().toString());
        // Editing the height works the other way: 10 × 60 / 40 = 15.
        type(b.height, "10");
        assertEquals("15", b.width.getText().toString());
        // Keep ratio is now off, so changing the width leaves the height at 10.
        b.keepRatio.performClick();
        type(b.width, "50");
        assertEquals("10", b.height.getText().toString());

        // Original size fills in 60 × 40 and disables the fields; turning it off again brings back
        // the typed 50.
        b.originalSize.performClick();
        assertEquals("60", b.width.getText().toString());
        assertEquals("40", b.height.getText().toString());
        assertFalse(b.width.isEnabled());
        b.originalSize.performClick();
        assertEquals("50", b.width.getText().toString());
        b.originalSizeHelp.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogFragment help = (AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert");
        assertEquals(activity.getString(R.string.original_size_help), help.messageText);

        // Each rejected value leaves the dialog open, with the message as the field's error.
        rejects(dialog, b.title, "", activity.getString(R.string.empty_field));
        b.title.setText("t");
        rejects(dialog, b.width, "", activity.getString(R.string.empty_field));
        rejects(dialog, b.width, "0", activity.getString(R.string.must_be_greater_than_zero));
        // The upper bound is the picture's own width, 60, which is given in the message.
        rejects(dialog, b.width, "61", activity.getString(R.string.cannot_be_gt_wildcard, 60));
        rejects(dialog, b.width, "6x", activity.getString(R.string.invalid_number));
        b.width.setText("60");
        rejects(dialog, b.height, "41", activity.getString(R.string.cannot_be_gt_wildcard, 40));

        b.cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ExportDialog"));
    }

    @Test
    public void restoredDialogWithoutExporterClosesItself() throws Exception {
        openEditor(60, 40);
        openDialog();
        // The restored dialog has no exporter to call back, so it should close instead of staying
        // open.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ExportDialog"));
    }

    @Test
    public void exportsAreSavedWithUniqueNamesAndShown() throws Exception {
        // Larger than the editor's working size, so the full-size export decodes the file again.
        openEditor(2000, 100);
        // Format 0 with keep ratio: width 1000 of a 2000 × 100 picture gives a 1000 × 50 JPEG
        // named after the title.
        export("t", 0, "1000");
        assertSaved("t.jpg", "image/jpeg", 1000, 50);
        // After a save the result page shows the picture; firstLaunch stays false until back
        // returns to the picker.
        assertFalse(activity.firstLaunch);
        ImageView image = ((DrawingFragment) shown()).requireView().findViewById(R.id.drawing_image);
        waitUntil(() -> image.getDrawable() != null);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.firstLaunch);
        assertTrue(shown() instanceof ImagePickerFragment);

        openEditor(2000, 100);
        // The editor holds a smaller working copy, yet the 2000-wide export keeps the full size.
        assertTrue(ImageEditorViewModel.currentImage.getWidth() < 2000);
        export("t", 1, "2000");
        assertSaved("t.png", "image/png", 2000, 100);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        openEditor(2000, 100);
        // t.jpg already exists, so the third save with title t becomes t (1).jpg; a width of 500
        // gives 500 × 25.
        export("t", 0, "500");
        assertSaved("t (1).jpg", "image/jpeg", 500, 25);
    }

    @Test
    public void failedSaveOpensMyImages() throws Exception {
        // Replacing the provider makes insert return null, so the save fails and the app moves to
        // My images.
        Robolectric.setupContentProvider(NoMediaProvider.class, MediaStore.AUTHORITY);
        openEditor(60, 40);
        export("t", 0, "30");
        assertTrue(shown() instanceof MyImagesFragment);
    }

    /** A picture store that takes nothing in. */
    public static class NoMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Queries return an empty cursor with the asked columns, and inserts give back no Uri.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(p); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The current page is the primary navigation fragment of the nav host's child manager.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Writes a blank PNG and hands it to the editor the way the picker does. */
    private void openEditor(int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A fully transparent bitmap of the asked size, saved without loss.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.getViewModel().label = file.getPath();
        ((ImagePickerFragment) shown()).navigateTo(R.id.destination_home);
        // Loading runs off the main thread, so this waits until the editor page, the image and a
        // hidden wait indicator are all in place.
        waitUntil(() -> shown() instanceof MainFragment && ImageEditorViewModel.currentImage != null
                && !activity.isPleaseWaitActive);
    }

    private ExportDialogFragment openDialog() {
        activity.findViewById(R.id.but_export).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ExportDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExportDialog");
    }

    private void export(String name, int format, String width) throws Exception {
        DiagExportBinding b = openDialog().binding;
        b.title.setText(name);
        b.formatSpinner.setSelection(format);
        // Typed the same way as in the ratio checks, so the height follows the width.
        type(b.width, width);
        b.ok.performClick();
        // The flow ends on the result page or, on failure, on My images; either way it leaves the
        // editor page.
        waitUntil(() -> !(shown() instanceof MainFragment));
    }

    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    private void rejects(ExportDialogFragment dialog, EditText field, String text, String message) {
        field.setText(text);
        dialog.binding.ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing error into "null", so that case fails the comparison too.
        assertEquals(message, String.valueOf(field.getError()));
        assertTrue(dialog.isAdded());
    }

    private void assertSaved(String name, String mime, int width, int height) throws Exception {
        try (Cursor c = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media._ID, Media.MIME_TYPE, Media.RELATIVE_PATH}, Media.DISPLAY_NAME + "=?",
                new String[]{name}, null)) {
            // The name is the failure message if no row matches.
            assertTrue(name, c.moveToFirst());
            assertEquals(mime, c.getString(1));
            // Exports go into a folder named after the app, under Pictures.
            assertEquals("Pictures/" + activity.getString(R.string.app_name) + "/", c.getString(2));
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the size is decoded; no pixels are loaded.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(
                    ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, c.getLong(0)))) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            assertEquals(width, bounds.outWidth);
            assertEquals(height, bounds.outHeight);
        }
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, each advancing the main looper by 20 ms and sleeping 10 ms so
        // background threads can finish.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more, so a timeout fails the test rather than passing quietly.
        assertTrue(done.getAsBoolean());
    }
}

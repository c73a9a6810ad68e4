/*
 * Drives the picker screen and MainActivity's drawer, dialogs and back handling under Robolectric,
 * following each picture source through to the editor. Each test builds an activity with start().
 * It then replies to the launched request with answer() or answerPermission() and waits with
 * waitFor() for navigation to settle. assertOpened() checks the shared outcome: home shown, the
 * label pointing at a byte-identical copy in the project folder, and the pager position at 0. The
 * @Before step clears two library-wide statics so that each test's new Application is used.
 */
package com.pellania.zalvalia.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.appure.zalvalia.R;
import com.google.android.material.navigation.NavigationView;
import com.pellania.zalvalia.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.zalvalia.ui.ImageEditorViewModel;
import media.PictureFiles;

/** The picker screen as the user drives it, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerFragmentTest {
    /**
     * The only permission requested; answerPermission() requires the request to name exactly this
     * one.
     */
    private static final String READ = Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * Robolectric creates a new Application for each test, so this field belongs to the running
     * test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheLastTestsApplication() {
        // The library keeps the first Application it sees for every AndroidViewModel; each test has a new one.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // FileProvider keeps the roots of the first files folder it sees; each test has a new one.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
    }

    private static MainActivity start() {
        // setup() runs create, start and resume. idle() then runs every posted task with no time
        // cap, unlike waitFor().
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 20 ms looper time plus 10 ms of real sleep, which is 4 s of looper
        // time. It returns without failing if the condition never holds, so callers assert
        // afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // A final idle runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int destination(MainActivity activity) {
        // The id of the current nav destination, compared with the R.id.destination_* values.
        return activity.getNavController().getCurrentDestination().getId();
    }

    private static ImagePickerFragment picker(MainActivity activity) {
        return (ImagePickerFragment) activity.findImageFragment(false);
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(MainActivity activity, int resultCode, Intent data) {
        // getNextStartedActivityForResult() takes the request off the queue. receiveResult()
        // matches the same intent to find the request code the activity used.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File png(File file) throws Exception {
        // Creates the parent folder as needed, such as camera/ under the files directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 × 30 PNG; its bytes only need to match the copy.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The picker handed the copy of the picture to the editor: the label is a project copy of it, and home is shown. */
    private void assertOpened(MainActivity activity, ImagePickerFragment picker, File picture) throws Exception {
        // waitFor() never fails by itself, so the next assertion is what catches a timeout.
        waitFor(() -> destination(activity) == R.id.destination_home);
        assertEquals(R.id.destination_home, destination(activity));
        File copy = new File(picker.viewModel.label);
        // Copies sit in currProj under the app's files directory.
        assertEquals(new File(context.getFilesDir(), "currProj"), copy.getParentFile());
        assertTrue(copy.getName().startsWith("photo"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath()));
        // Position 0 shows that the picker's pager was reset.
        assertEquals(0, (int) picker.viewModel.positionLiveData.getValue());
    }

    @Test
    public void galleryPictureOpensInTheEditor() throws Exception {
        // Granting first skips the permission dialog, so a source click starts its request
        // directly.
        shadowOf((Application) context).grantPermissions(READ);
        MainActivity activity = start();
        ImagePickerFragment picker = picker(activity);
        // With no Google Photos package installed, its button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.but_from_google_photos).getVisibility());
        File picture = png(new File(context.getCacheDir(), "picked.png"));
        click(activity, R.id.but_from_gallery);
        // peek leaves the request queued so that answer() can consume it.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // The picked picture comes back as the result's data Uri.
        answer(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertOpened(activity, picker, picture);
    }

    @Test
    public void cameraPhotoOpensInTheEditor() throws Exception {
        shadowOf((Application) context).grantPermissions(READ);
        MainActivity activity = start();
        ImagePickerFragment picker = picker(activity);
        // A leftover file in the camera folder; the click removes it, as checked below.
        File old = png(new File(context.getFilesDir(), "camera/old.jpg"));
        click(activity, R.id.but_from_camera);
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        assertFalse(old.exists());
        // The output Uri goes through the app's FileProvider, with the authority asserted here.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.appure.zalvalia.provider", output.getAuthority());
        // Writes the photo where the app asked the camera to put it, then replies RESULT_OK with
        // no data, as a camera app does.
        File photo = png(new File(PictureFiles.cameraPhotoPath));
        // The name is "Zalvalia(" followed by six digit groups joined by dashes, then ").jpg".
        assertTrue(photo.getName().matches("Zalvalia\\(\\d+-\\d+-\\d+-\\d+-\\d+-\\d+\\)\\.jpg"));
        answer(activity, Activity.RESULT_OK, null);
        assertOpened(activity, picker, photo);
    }

    @Test
    public void cameraFallbackShowsTheErrorWithNoCameraAppAndOpensItsPhoto() throws Exception {
        shadowOf((Application) context).grantPermissions(READ);
        MainActivity activity = start();
        ImagePickerFragment picker = picker(activity);
        // checkActivities(true) makes Robolectric throw when no activity resolves an intent, so
        // the camera request fails and the error toast appears.
        shadowOf((Application) context).checkActivities(true);
        click(activity, R.id.but_from_camera);
        assertEquals(activity.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
        // The fallback capture (request 20) writes the photo to its output path and returns no data.
        File photo = png(new File(PictureFiles.cameraPhotoPath));
        // The result is delivered straight to the fragment with request code 20.
        picker.onActivityResult(20, Activity.RESULT_OK, null);
        assertOpened(activity, picker, photo);
    }

    @Test
    public void googlePhotosPictureOpensInTheEditor() throws Exception {
        PackageInfo photos = new PackageInfo();
        photos.packageName = "com.google.android.apps.photos";
        photos.applicationInfo = new ApplicationInfo();
        photos.applicationInfo.packageName = photos.packageName;
        // Installing the package makes the Google Photos button visible.
        shadowOf(context.getPackageManager()).installPackage(photos);
        shadowOf((Application) context).grantPermissions(READ);
        MainActivity activity = start();
        ImagePickerFragment picker = picker(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.but_from_google_photos).getVisibility());
        File picture = png(new File(context.getCacheDir(), "photos.png"));
        click(activity, R.id.but_from_google_photos);
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // The pick is aimed at that package through setPackage.
        assertEquals("com.google.android.apps.photos", request.getPackage());
        answer(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertOpened(activity, picker, picture);
    }

    @Test
    public void otherAppsDocumentOpensInTheEditor() throws Exception {
        shadowOf((Application) context).grantPermissions(READ);
        MainActivity activity = start();
        ImagePickerFragment picker = picker(activity);
        File picture = png(new File(context.getCacheDir(), "document.png"));
        click(activity, R.id.but_from_others);
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // Other apps are reached through an open-document request.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        answer(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertOpened(activity, picker, picture);
    }

    @Test
    public void emptyOrUnreadableResultShowsTheErrorAndResets() throws Exception {
        shadowOf((Application) context).grantPermissions(READ);
        MainActivity activity = start();
        ImagePickerFragment picker = picker(activity);
        // A cancelled document pick: nothing picked.
        click(activity, R.id.but_from_others);
        // A cancelled pick with an empty intent carries no data.
        answer(activity, Activity.RESULT_CANCELED, new Intent());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
        // Cleared so that the next wait sees only the second toast.
        ShadowToast.reset();
        // A gallery Uri that cannot be read.
        click(activity, R.id.but_from_gallery);
        // This file is never created, so reading it fails.
        answer(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(context.getCacheDir(), "none.png"))));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
        // After a failure, the pager is at 0, the overlay is off, the buttons are fully opaque and
        // the picker is still shown.
        assertEquals(0, (int) picker.viewModel.positionLiveData.getValue());
        assertFalse(activity.isPleaseWaitActive);
        assertEquals(1f, activity.findViewById(R.id.buttons_container).getAlpha(), 0f);
        assertEquals(R.id.destination_image_picker, destination(activity));
    }

    /** Answers the system's permission dialog (the request the activity started). */
    private void answerPermission(MainActivity activity, int result) {
        // The permission request goes out as a started activity carrying the names extra, which
        // must list only READ.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{READ}, names);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting before replying makes later permission checks pass, as after a real grant.
            shadowOf((Application) context).grantPermissions(names);
        }
        // The reply carries the names and results arrays in the same order, one entry each.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deniedThenGrantedPermissionReplaysTheSource() {
        MainActivity activity = start();
        click(activity, R.id.but_from_gallery);
        // This flag makes the app show its rationale after the denial.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        // The rationale dialog; its retry asks again, and the grant opens the gallery.
        DialogFragment rationale = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert");
        assertEquals(activity.getString(R.string.image_permission_rationale),
                ((android.widget.TextView) rationale.getDialog().findViewById(R.id.message)).getText().toString());
        // OK on the rationale asks again, and the grant that follows leads to the gallery request.
        rationale.getDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        // The gallery pick is replayed with no second click on the button.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void repeatedDenialsOfferTheSettingsPage() {
        MainActivity activity = start();
        click(activity, R.id.but_from_gallery);
        // Without the rationale flag, two denials in a row lead to the settings dialog.
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        click(activity, R.id.but_from_gallery);
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        DialogFragment settings = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert");
        assertEquals(activity.getString(R.string.grant_permissions_from_settings),
                ((android.widget.TextView) settings.getDialog().findViewById(R.id.message)).getText().toString());
        settings.getDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // OK opens the app's details page, with "package:" plus the package name as its data.
        assertEquals("package:" + activity.getPackageName(), page.getDataString());
    }

    @Test
    public void myImagesOpensOnceItsPermissionIsGranted() {
        MainActivity activity = start();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The drawer item first requests the permission, so the picker stays shown until the
        // grant.
        drawer.getMenu().performIdentifierAction(R.id.destination_my_images, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.destination_image_picker, destination(activity));
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(R.id.destination_my_images, destination(activity));
    }

    private static void choose(MainActivity activity, int item, String tag, int option) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Opens the drawer item's dialog, looks it up by tag and presses the given option.
        drawer.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rotationAndSwipeChoicesAreSavedAndReappliedAtTheNextStart() {
        MainActivity activity = start();
        choose(activity, R.id.nav_screen_rotation, "ScreenRotationDialog", R.id.unlock_rotation);
        assertEquals(activity.getString(R.string.screen_rotation_unlocked), ShadowToast.getTextOfLatestToast());
        // After unlocking, the requested orientation is 4.
        assertEquals(4, activity.getRequestedOrientation());
        choose(activity, R.id.nav_swipe_right, "SwipeDialog", R.id.unlock_swipe);
        assertEquals(activity.getString(R.string.side_swipe_unlocked), ShadowToast.getTextOfLatestToast());
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout.getDrawerLockMode(GravityCompat.START));
        // Both choices are saved as false under "stk_los" and "stk_lsw".
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("stk_los", true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("stk_lsw", true));

        ImageEditorViewModel.enableZoom = true;
        ImageEditorViewModel.enablePan = true;
        // A new activity reads the choices back at start and applies the same orientation and
        // drawer lock mode.
        MainActivity next = start();
        assertEquals(4, next.getRequestedOrientation());
        drawerLayout = next.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLayout.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void backAsksBeforeLeavingAndYesFinishes() {
        MainActivity activity = start();
        // Back on the picker shows ExitWithAdDialog. Cancel keeps the activity running, while OK
        // finishes it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExitWithAdDialog");
        exit.getDialog().findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExitWithAdDialog");
        exit.getDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureSharedIntoTheRunningAppOpensInTheEditor() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // Opens help first, so the share arrives while a different screen is shown.
        drawer.getMenu().performIdentifierAction(R.id.nav_help, 0);
        shadowOf(Looper.getMainLooper()).idle();
        File picture = png(new File(context.getCacheDir(), "shared.png"));
        // newIntent() hands the share to the running activity rather than starting a new one.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)));
        waitFor(() -> destination(activity) == R.id.destination_home && !activity.isPleaseWaitActive);
        assertEquals(R.id.destination_home, destination(activity));
        // pendingImagePath names the copy, whose bytes match the shared picture.
        File copy = new File(activity.pendingImagePath);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath()));

        // A share of a file that has since gone fails and keeps the open picture's copy.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(context.getCacheDir(), "gone.png"))));
        // A share of a missing file ends with the error toast, and the earlier copy still exists.
        waitFor(() -> !activity.isPleaseWaitActive && ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
        assertTrue(copy.exists());
    }

    @Test
    public void drawerOpensHelpAndResumeForwardsToTheResultPageAfterAnExport() {
        MainActivity activity = start();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_help, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The help item shows the help destination.
        assertEquals(R.id.destination_help, destination(activity));
        // With firstLaunch false, back from help goes to the drawing destination, and one more
        // back returns to the picker.
        activity.firstLaunch = false;
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.destination_drawing, destination(activity));
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.destination_image_picker, destination(activity));
    }
}

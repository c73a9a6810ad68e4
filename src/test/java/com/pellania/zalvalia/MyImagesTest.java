/*
 * Checks the My images page of MainActivity against FakeMediaStore. Pictures are added through the
 * content resolver as an export would add them, and the page is opened from the drawer. The list,
 * search, selection, deletion, rename, share and path actions are then driven through its menus
 * and rows. idle() steps the main looper and sleeps, so work on other threads can finish.
 * agreeToRequest answers a system consent request by doing what the system would, then returning
 * RESULT_OK; one test forces SDK 29 to take the app's own confirm path instead.
 */
package com.pellania.zalvalia;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.appure.zalvalia.R;
import com.google.android.material.navigation.NavigationView;
import com.pellania.zalvalia.ui.fragments.MyImagesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fragments.ItemViewHolder;
import app.zalvalia.ui.ImageEditorViewModel;
import app.zalvalia.ui.ImageEntry;

/** The My images screen, reached from the drawer, on pictures exported into the picture store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyImagesTest {
    private ContentResolver resolver;
    private MainActivity activity;
    private MyImagesFragment fragment;

    @Before
    public void setUp() {
        // A fresh store for each test, with its request list cleared.
        FakeMediaStore.install();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Both the newer media permission and the older storage ones are granted, which covers the
        // SDK level forced in one test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Adds a picture to the store the way an export does: a row in the folder, then the bytes. */
    private Uri export(String name, String folder) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        // Insert makes the row and, in FakeMediaStore, registers the output stream for its Uri.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // A 16 × 12 PNG, so the file has a nonzero size.
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    private Uri export(String name) throws Exception {
        // The folder the page lists; pictures in other folders stay out of it.
        return export(name, "Pictures/Zalvalia/");
    }

    /** Lets the work on other threads finish (at least a short while, then while the wait indicator shows). */
    private void idle() throws InterruptedException {
        // At least 15 rounds, then up to 200 while the wait indicator shows; before open(),
        // activity is null and only the first 15 run.
        for (int i = 0; i < 15 || (activity != null && activity.isPleaseWaitActive && i < 200); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.destination_my_images, 0);
        idle();
        fragment = (MyImagesFragment) activity.findImageFragment(false);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (ImageEntry entry : fragment.adapter.getImageList()) {
            names.add(entry.displayName);
        }
        return names;
    }

    private ItemViewHolder row(int position) {
        // Null if the row has not been laid out in the RecyclerView.
        return (ItemViewHolder) fragment.binding.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private String title() {
        return activity.getTitle().toString();
    }

    /** Taps an action of the options menu. */
    private void tapMenu(int id) throws Exception {
        fragment.menu.performIdentifierAction(id, 0);
        idle();
    }

    /** Opens the row's more menu and taps one of its items. */
    private void tapRowMenu(int position, int id) throws Exception {
        // The more button opens a popup, which is added as its own window.
        row(position).showMoreButton.performClick();
        idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // The newest window is last in the list; its ListView holds the popup's items.
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getCount(); i++) {
            // The items are MenuItem objects; the one with the asked id is clicked with its own
            // view.
            if (((android.view.MenuItem) list.getItemAtPosition(i)).getItemId() == id) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        idle();
    }

    /**
     * Depth-first search for the first ListView, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The system's consent screen for a delete or write request: the user agrees. */
    private void agreeToRequest(boolean delete) throws Exception {
        // The last IntentSenderRequest is the one started from the store's PendingIntent.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        if (delete) {
            for (Uri uri : FakeMediaStore.requested) {
                // For a delete the system would remove the rows, so the test does it here; a write
                // needs nothing from the store.
                resolver.delete(uri, null, null);
            }
        }
        // RESULT_OK for that request code tells the app the user agreed.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void listShowsTheExportsNewestFirstAndFollowsTheStore() throws Exception {
        open();
        TextView message = activity.findViewById(R.id.no_items_message);
        // With an empty store the page shows the no images message and its own title.
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(activity.getString(R.string.no_images_yet), message.getText().toString());
        assertEquals(activity.getString(R.string.my_images), title());

        export("first.png");
        // A different folder, so this picture must not be listed.
        export("elsewhere.png", "Pictures/Other/");
        export("second.jpeg");
        idle();
        assertEquals(View.GONE, message.getVisibility());
        // Newest first, and the rows appeared without reopening the page, since it follows store
        // changes.
        assertEquals(asList("second.jpeg", "first.png"), names());
        ItemViewHolder row = row(0);
        assertEquals("second.jpeg", row.titleView.getText().toString());
        // The extension shown is the part after the dot.
        assertEquals("jpeg", row.extensionView.getText().toString());
        // The size shown is the file's length, in short format.
        long size = new File(fragment.adapter.getImageAt(0).filePath).length();
        assertTrue(size > 0);
        assertEquals(Formatter.formatShortFileSize(activity, size), row.sizeView.getText().toString());
    }

    @Test
    public void searchNarrowsTheListAndClearingItRestoresIt() throws Exception {
        export("Cat.png");
        export("dog.png");
        open();
        tapMenu(R.id.action_search);
        android.view.MenuItem search = fragment.menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) search.getActionView();
        // Spaces and case are ignored: " CAT " finds Cat.png.
        searchView.setQuery(" CAT ", false);
        idle();
        assertEquals(asList("Cat.png"), names());

        // With no match, the no results message shows in place of the list.
        searchView.setQuery("bird", false);
        idle();
        TextView message = activity.findViewById(R.id.no_items_message);
        assertEquals(activity.getString(R.string.no_results_found), message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());

        // Collapsing search clears the filter and brings back the full list, newest first.
        search.collapseActionView();
        idle();
        assertEquals(asList("dog.png", "Cat.png"), names());
        assertEquals(View.GONE, message.getVisibility());
    }

    @Test
    public void tappingARowOpensItInTheEditor() throws Exception {
        export("first.png");
        export("second.png");
        open();
        // Position 1 is first.png, the older picture.
        String path = fragment.adapter.getImageAt(1).filePath;
        row(1).itemView.performClick();
        idle();
        assertEquals(R.id.destination_home, activity.getNavController().getCurrentDestination().getId());
        // The editor opens that same file.
        assertEquals(path, ImageEditorViewModel.currentImage.imagePath);
    }

    @Test
    public void longPressAndSelectAllShowTheCount() throws Exception {
        export("a.png");
        export("b.png");
        export("c.png");
        open();
        // A long press starts selection with that row.
        row(1).itemView.performLongClick();
        idle();
        assertEquals(activity.getString(R.string.selected_wildcard, 1), title());
        assertEquals(View.VISIBLE, row(1).checkedCircleView.getVisibility());
        // Unselected rows show the empty circle.
        assertEquals(View.VISIBLE, row(0).uncheckedCircleView.getVisibility());
        assertTrue(fragment.menu.findItem(R.id.action_select_all).isVisible());

        // Select all counts all three rows.
        tapMenu(R.id.action_select_all);
        assertEquals(activity.getString(R.string.selected_wildcard, 3), title());
        assertTrue(fragment.menu.findItem(R.id.action_deselect_all).isVisible());
        assertTrue(fragment.menu.findItem(R.id.action_trash).isVisible());

        // Back leaves selection mode and restores the plain title and rows.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertEquals(activity.getString(R.string.my_images), title());
        assertEquals(View.GONE, row(1).checkedCircleView.getVisibility());
    }

    @Test
    public void trashDeletesOnlyTheSelectedThroughTheSystemRequest() throws Exception {
        Uri a = export("a.png");
        export("b.png");
        Uri c = export("c.png");
        open();
        // The long press selects row 0 (c.png); while selecting, a plain tap on row 2 (a.png) adds
        // it.
        row(0).itemView.performLongClick();
        row(2).itemView.performClick();
        idle();
        tapMenu(R.id.action_trash);
        // Only the two selected Uris are requested, in list order.
        assertEquals(asList(c, a), FakeMediaStore.requested);

        // The deletion takes effect after consent, and the list drops both pictures.
        agreeToRequest(true);
        assertEquals(asList("b.png"), names());
    }

    @Test
    public void belowApi30TrashAsksAndDeletesOnlyTheSelected() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK 29 takes the older path: an in-app confirm dialog and a direct delete, with
        // no consent request to answer.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            export("a.png");
            export("b.png");
            export("c.png");
            open();
            row(0).itemView.performLongClick();
            row(2).itemView.performClick();
            idle();
            tapMenu(R.id.action_trash);
            ui.dialog.AlertDialogFragment dialog = (ui.dialog.AlertDialogFragment)
                    activity.getSupportFragmentManager().findFragmentByTag("alert");
            assertEquals(activity.getString(R.string.delete_selected_images),
                    ((TextView) dialog.getView().findViewById(R.id.message)).getText().toString());
            // OK on the app's own dialog is enough to delete.
            dialog.getView().findViewById(R.id.ok).performClick();
            idle();
            assertEquals(asList("b.png"), names());
        } finally {
            // Restored in finally, so later tests see the real level even when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void renameShowsTheNewName() throws Exception {
        Uri uri = export("old.png");
        open();
        tapRowMenu(0, R.id.action_rename_image);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("RenameImage").getView();
        TextView name = dialog.findViewById(R.id.title);
        // The field starts with the full name, extension included.
        assertEquals("old.png", name.getText().toString());
        // The name is given without an extension, yet it keeps .png, as the row shows below.
        name.setText("new");
        dialog.findViewById(R.id.rename).performClick();
        idle();
        // Renaming asks for write consent on just that Uri.
        assertEquals(asList(uri), FakeMediaStore.requested);

        // After consent the rename is applied and the row updates.
        agreeToRequest(false);
        assertEquals("new.png", row(0).titleView.getText().toString());
    }

    @Test
    public void shareStartsAChooserWithTheImageUri() throws Exception {
        Uri uri = export("shared.png");
        open();
        tapRowMenu(0, R.id.action_share_image);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send Intent whose stream is the picture's store Uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void seeRouteShowsThePath() throws Exception {
        export("where.png");
        open();
        tapRowMenu(0, R.id.action_see_route);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("alert").getView();
        // The path dialog shows the entry's file path.
        assertEquals(fragment.adapter.getImageAt(0).filePath,
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }
}

/*
 * Drives the editor screen of MainActivity under Robolectric as a user would, then checks the view
 * model's statics, the views, the menu items and the preferences. start() clears the static image
 * and flags and builds a fresh activity. open() writes a generated checkerboard into the project
 * folder and hands it to the editor through pick(). Background work is awaited with waitFor(),
 * which advances the paused main looper while polling a condition. state() reads the editor's step
 * from the view model's counter. click(), menu(), confirmDialog() and back() each act and then let
 * the looper settle.
 */
package com.pellania.zalvalia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.appure.zalvalia.R;
import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.views.Ruler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.zalvalia.ui.EditBitmaps;
import app.zalvalia.ui.ImageEditorViewModel;
import ui.dialog.AlertDialogFragment;
import media.PictureFiles;

/** The editor screen, driven the way a user drives it: picker → editor, buttons, ruler, menu, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Kept so a test can drive later lifecycle steps (configuration change, pause, stop, destroy)
     * on the same activity; start() replaces it with a new one.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The instance the controller currently holds; it must be read again after a configuration
     * change, because the controller then holds a recreated activity.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // A cold start: no saved bundle.
        start(null);
    }

    /** A new process, started cold or with the state saved before its last one was ended. */
    private void start(Bundle saved) {
        // The editor's image and flags are statics: a new process starts without them.
        ImageEditorViewModel.currentImage = null;
        ImageEditorViewModel.saved = false;
        ImageEditorViewModel.dirty = false;
        ImageEditorViewModel.extendedRange = false;
        controller = Robolectric.buildActivity(MainActivity.class);
        // With no bundle, setup() runs create, start and resume as a cold start; setup(saved)
        // passes the bundle to onCreate, as when the system brings back an ended process.
        if (saved == null) {
            controller.setup();
        } else {
            controller.setup(saved);
        }
        activity = controller.get();
        // Runs up to 300 ms of looper time so that posted start-up work finishes before the first
        // assertion.
        idle();
    }

    private void idle() {
        // Advances the paused main looper's clock by 300 ms and runs every task due in that
        // window; tasks posted later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void waitFor(BooleanSupplier condition) {
        // A 15 s real-time deadline: the loop fails the test once it passes instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round runs 100 ms of looper time so delayed posts come due. It then sleeps 10
            // ms of real time so that background threads can finish and post their results to the
            // main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that the helper needs no throws clause.
                throw new RuntimeException(e);
            }
        }
        // One more idle after the condition holds lets work posted alongside it settle.
        idle();
    }

    private Fragment current() {
        // The nav host's child fragment manager holds the shown destination as its primary
        // navigation fragment, which is the screen the user sees.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private MainFragment editor() {
        // The cast throws ClassCastException while the picker or another screen is shown, so
        // callers wait for MainFragment first.
        return (MainFragment) current();
    }

    private int state() {
        // The step as an int: 1 once a picture is loaded, 2 in the blur step, 3 after rubber from
        // step 1, as the tests below wait for. Unboxing throws if the counter has no value yet.
        return (Integer) editor().viewModel.counter.getValue();
    }

    /** A picture in the project folder, where the picker copies what the user picked. */
    private File picture(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Draws a checkerboard of 4-pixel squares. For pixel (5, 2), 5/4 + 2/4 = 1 is odd,
                // so it is blue; for (9, 3), 2 + 0 = 2 is even, so it is white.
                bitmap.setPixel(x, y, ((x / 4 + y / 4) % 2 == 0) ? Color.WHITE : Color.BLUE);
            }
        }
        // Written where the picker puts its copies, so the editor reads it from the same folder.
        File file = new File(PictureFiles.projectDir(activity), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The extension picks the format, so a ".jpg" name gives a JPEG whose EXIF tags can be
            // edited; PNG ignores the quality of 90.
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        return file;
    }

    /** What the picker does with a picked picture: label on the view model, then the editor. */
    private void pick(File file) {
        // The editor loads the path held in the label, so the label must be set before navigating.
        activity.getViewModel().label = file.getPath();
        ((ImagePickerFragment) current()).navigateTo(R.id.destination_home);
        // Done only once the editor is shown and the please-wait overlay is off; a failed load
        // meets this as well.
        waitFor(() -> current() instanceof MainFragment && !activity.isPleaseWaitActive);
    }

    private MainFragment open() throws Exception {
        // A 120 × 80 picture, which the first test shows loads at full width.
        pick(picture("photo1.png", 120, 80));
        waitFor(() -> state() == 1);
        return editor();
    }

    private void click(int id) {
        // Clicks go straight to the view; callers idle or wait afterwards.
        activity.findViewById(id).performClick();
    }

    private void blur(int radius) {
        // The tests expect the blur to use this radius (lastRadius is then 10), so it is set
        // before the click.
        activity.blurRadius = radius;
        click(R.id.but_blur);
        // Both conditions must hold: the counter at step 2 and the wait overlay gone.
        waitFor(() -> state() == 2 && !activity.isPleaseWaitActive);
    }

    private void menu(int id) {
        // Robolectric's shadow sends the item to the activity's options-menu handling, as a tap
        // would.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private void confirmDialog(int message) {
        // Alerts are shown under the tag "alert". Comparing the message fails the test if a
        // different question is on screen.
        AlertDialogFragment dialog = (AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert");
        assertNotNull(dialog);
        assertEquals(activity.getString(message), dialog.messageText);
        // Pressing OK inside the dialog's own view answers yes.
        dialog.requireView().findViewById(R.id.ok).performClick();
        idle();
    }

    private void back() {
        // Goes through the dispatcher, so registered back callbacks run just as they do for a back
        // press.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    @Test
    public void loadShowsPictureInState1WithRubberAndExportOffUntilFirstStroke() throws Exception {
        // Right after loading, only blur is enabled; move, rubber and export stay off and OK stays
        // hidden.
        MainFragment editor = open();
        EditBitmaps image = ImageEditorViewModel.currentImage;
        assertEquals(120, image.getWidth());
        // The bounds equal the picture's 120 × 80 pixels, while dstRect only has to be non-empty.
        assertEquals(new RectF(0, 0, 120, 80), activity.getViewModel().imageBounds);
        assertNotNull(activity.getViewModel().canvas);
        assertFalse(activity.getViewModel().dstRect.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.render_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_buttons).getVisibility());
        assertTrue(activity.findViewById(R.id.but_blur).isEnabled());
        assertFalse(activity.findViewById(R.id.but_move).isEnabled());
        assertFalse(activity.findViewById(R.id.but_rubber).isEnabled());
        assertFalse(activity.findViewById(R.id.but_export).isEnabled());
        assertNotNull(editor.getMenu());
        assertFalse(editor.getMenu().findItem(R.id.action_ok).isVisible());

        // The same picture again is not decoded again.
        editor.loadImage(image.imagePath);
        idle();
        // assertSame proves the decoded object was kept rather than rebuilt from the same file.
        assertSame(image, ImageEditorViewModel.currentImage);
        assertFalse(activity.isPleaseWaitActive);
    }

    @Test
    public void unreadableFileGivesToastAndHidesRenderArea() throws Exception {
        // Bytes that decode as no picture, saved under a .png name so that only the content fails.
        File bad = new File(PictureFiles.projectDir(activity), "photo2.png");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a picture".getBytes());
        }
        pick(bad);
        assertEquals(activity.getString(R.string.couldnt_load_image), ShadowToast.getTextOfLatestToast());
        // A failed load hides the render view and leaves no current image.
        assertEquals(View.GONE, activity.findViewById(R.id.render_view).getVisibility());
        assertNull(ImageEditorViewModel.currentImage);
    }

    @Test
    public void exifQuarterTurnSwapsWidthAndHeight() throws Exception {
        // Wider than tall on disk: 40 × 20.
        File file = picture("turned.jpg", 40, 20);
        ExifInterface exif = new ExifInterface(file.getPath());
        // The quarter-turn tag is saved into the file, so decodeImage has to read it.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        EditBitmaps image = ImageEditorViewModel.decodeImage(file.getPath());
        // After the turn the picture is 20 wide and 40 tall, and getWidth() follows the turned
        // size.
        assertEquals(20, image.width);
        assertEquals(40, image.height);
        assertEquals(20, image.getWidth());
    }

    @Test
    public void sampleSizeLandsClosestToTheScreenTarget() throws Exception {
        // A fixed screen size keeps the sample-size target the same on every run.
        MainActivity.screenWidth = 1080;
        MainActivity.screenHeight = 2340;
        // Target 1800: 4000 px halves to 2000 (nearer than 1000), 7000 px quarters to 1750.
        assertEquals(2000, ImageEditorViewModel.decodeImage(picture("wide.png", 4000, 4).getPath()).getWidth());
        // 7000 halves to 3500, quarters to 1750 and eighths to 875; 1750 is only 50 away from
        // 1800, so it wins.
        assertEquals(1750, ImageEditorViewModel.decodeImage(picture("wider.png", 7000, 4).getPath()).getWidth());
    }

    @Test
    public void blurEntersState2WithRulerAndRulerValuesReblur() throws Exception {
        MainFragment editor = open();
        blur(10);
        Ruler ruler = activity.findViewById(R.id.ruler);
        assertTrue(ruler.isEnabled());
        assertEquals(View.VISIBLE, ruler.getVisibility());
        // Entering the blur step leaves brush mode 0.
        assertEquals(0, editor.editMode);
        assertEquals(0xFF5A5A54, activity.backgroundColor);
        assertEquals(10f, activity.getViewModel().tools.lastRadius, 0f);
        assertTrue(editor.getMenu().findItem(R.id.action_ok).isVisible());

        // Two quick values: the newest one wins and the wait overlay goes away.
        ruler.getOnVisibleValueChanged().invoke(15f);
        ruler.getOnVisibleValueChanged().invoke(20f);
        waitFor(() -> !activity.isPleaseWaitActive && activity.getViewModel().tools.lastRadius == 20f);
        // The last value also becomes the activity's integer radius.
        assertEquals(20, activity.blurRadius);
        assertEquals(View.GONE, activity.findViewById(R.id.please_wait_overlay).getVisibility());
    }

    @Test
    public void rubberAndMoveInState2AndState1() throws Exception {
        MainFragment editor = open();
        // Rubber stays disabled until the first stroke. Clearing the flag and refreshing the
        // layout reaches it without drawing.
        activity.rubberDisabled = false;
        editor.updateLayout();
        blur(10);
        // In the blur step, rubber and move set editMode to 1 and 2 without leaving step 2.
        click(R.id.but_rubber);
        assertEquals(1, editor.editMode);
        assertTrue(editor.isPaintingState());
        click(R.id.but_move);
        assertEquals(2, editor.editMode);
        // OK commits the blur and returns to step 1.
        menu(R.id.action_ok);
        waitFor(() -> state() == 1);

        // From step 1, rubber enters step 3 in sub-mode 0, with blur off and move switching to
        // sub-mode 1.
        click(R.id.but_rubber);
        waitFor(() -> state() == 3 && !activity.isPleaseWaitActive);
        assertEquals(0, editor.getSubMode());
        assertTrue(editor.isPaintingState());
        assertFalse(activity.findViewById(R.id.but_blur).isEnabled());
        assertTrue(activity.findViewById(R.id.but_move).isEnabled());
        click(R.id.but_move);
        assertEquals(1, editor.getSubMode());
    }

    @Test
    public void strokeWidthPanelOkKeepsAndCancelRestores() throws Exception {
        MainFragment editor = open();
        blur(10);
        // The value before the panel opens, so the check after cancel can compare against it.
        float width = ImageEditorViewModel.maxBlur;
        menu(R.id.action_stroke_width);
        View panel = activity.findViewById(R.id.stroke_width_container);
        SeekBar widthSlider = activity.findViewById(R.id.stroke_width_slider);
        SeekBar blurSlider = activity.findViewById(R.id.stroke_blur_slider);
        assertTrue(panel.isEnabled());
        // The width slider shows the square root times 100: a maxBlur of 0.25 gives 0.5 × 100 =
        // 50.
        assertEquals((int) (Math.sqrt(width) * 100), widthSlider.getProgress());
        assertFalse(editor.getMenu().findItem(R.id.action_ok).isVisible());
        // Progress 100 maps back to (100 / 100)² = 1, which the assertion below expects; slider
        // moves take effect before OK or cancel.
        shadowOf(widthSlider).getOnSeekBarChangeListener().onProgressChanged(widthSlider, 100, true);
        shadowOf(blurSlider).getOnSeekBarChangeListener().onProgressChanged(blurSlider, 90, true);
        assertEquals(1f, ImageEditorViewModel.maxBlur, 0.001f);
        // Cancel closes the panel and puts maxBlur back to its earlier value.
        click(R.id.stroke_width_cancel);
        assertFalse(panel.isEnabled());
        assertEquals(width, ImageEditorViewModel.maxBlur, 0f);

        menu(R.id.action_stroke_width);
        // On reopening, the blur slider shows minBlur × 100, so it reflects the current value.
        assertEquals((int) (ImageEditorViewModel.minBlur * 100), blurSlider.getProgress());
        shadowOf(blurSlider).getOnSeekBarChangeListener().onProgressChanged(blurSlider, 80, true);
        click(R.id.stroke_width_checkbox);
        // OK keeps 80 as a minBlur of 0.8 and saves it under "stk_blu"; the checkbox click stores
        // false under "show_sc".
        click(R.id.stroke_width_ok);
        assertFalse(panel.isEnabled());
        assertEquals(0.8f, ImageEditorViewModel.minBlur, 0.001f);
        assertEquals(0.8f, PreferenceManager.getDefaultSharedPreferences(activity).getFloat("stk_blu", 0f), 0.001f);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_sc", true));
    }

    @Test
    public void rotationKeepsTheBrushModeAndTheUndoHistory() throws Exception {
        open();
        blur(10);
        stroke();
        // Adds the landscape qualifier. configurationChange() then recreates the activity, so the
        // field is read again.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        activity = controller.get();
        idle();
        // The recreated editor keeps brush mode 0 and export on. Its undo history still holds the
        // stroke, because one undo empties it.
        assertEquals(0, editor().editMode);
        assertTrue(activity.findViewById(R.id.but_export).isEnabled());
        menu(R.id.action_undo);
        waitFor(() -> !activity.isPleaseWaitActive);
        assertTrue(activity.getViewModel().undoHistory.isEmpty());
    }

    /** A finger drag across the middle of the picture. */
    private void stroke() {
        View view = activity.findViewById(R.id.render_view);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // The drag runs in the render view's own coordinates, from 20 px left of centre to 20 px
        // right. All four events share one down time, 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + 20, y, 0));
        // Waits for the stroke's background work to clear the overlay.
        waitFor(() -> !activity.isPleaseWaitActive);
    }

    @Test
    public void menuUndoRedoCancelOk() throws Exception {
        MainFragment editor = open();
        blur(10);
        stroke();
        // The first stroke turns rubber and export on.
        assertFalse(activity.rubberDisabled);
        assertTrue(activity.findViewById(R.id.but_export).isEnabled());
        // One stroke gives exactly one undo entry.
        assertEquals(1, activity.getViewModel().undoHistory.size());
        assertTrue(editor.getMenu().findItem(R.id.action_undo).isEnabled());
        assertFalse(editor.getMenu().findItem(R.id.action_redo).isEnabled());
        // With redo disabled, its icon is drawn at alpha 64 of 255. After an undo it returns to
        // 255.
        assertEquals(64, editor.getMenu().findItem(R.id.action_redo).getIcon().getAlpha());

        menu(R.id.action_undo);
        waitFor(() -> !activity.isPleaseWaitActive);
        assertTrue(activity.getViewModel().undoHistory.isEmpty());
        // Undo moves the entry to the redo list, and redo moves it back.
        assertEquals(1, activity.getViewModel().redoHistory.size());
        assertEquals(255, editor.getMenu().findItem(R.id.action_redo).getIcon().getAlpha());
        menu(R.id.action_redo);
        waitFor(() -> !activity.isPleaseWaitActive);
        assertEquals(1, activity.getViewModel().undoHistory.size());
        assertTrue(activity.getViewModel().redoHistory.isEmpty());

        menu(R.id.action_cancel);
        // Cancel asks before discarding; yes returns to step 1 with an empty history.
        confirmDialog(R.string.discard_changes_quest);
        waitFor(() -> state() == 1 && !activity.isPleaseWaitActive);
        assertTrue(activity.getViewModel().undoHistory.isEmpty());

        blur(10);
        menu(R.id.action_ok);
        waitFor(() -> state() == 1);
        // OK without a stroke returns lastRadius to 0.
        assertEquals(0f, activity.getViewModel().tools.lastRadius, 0f);
    }

    @Test
    public void backClosesPanelThenCommitsThenAsksAndLeaves() throws Exception {
        open();
        blur(10);
        menu(R.id.action_stroke_width);
        // The first back only closes the stroke-width panel and stays in step 2. The second back
        // commits, like OK.
        back();
        assertFalse(activity.findViewById(R.id.stroke_width_container).isEnabled());
        assertEquals(2, state());
        back();
        waitFor(() -> state() == 1);

        // Marks unsaved work, so that leaving asks first.
        ImageEditorViewModel.dirty = true;
        back();
        confirmDialog(R.string.goto_main_menu_quest);
        // Yes returns to the picker, clears the image, disables rubber and empties the project
        // folder.
        assertTrue(current() instanceof ImagePickerFragment);
        assertNull(ImageEditorViewModel.currentImage);
        assertTrue(activity.rubberDisabled);
        assertEquals(0, PictureFiles.projectDir(activity).listFiles().length);
    }

    @Test
    public void anotherPictureAsksBeforeDiscardingUnsavedWork() throws Exception {
        open();
        File second = picture("photo3.png", 60, 90);
        ImageEditorViewModel.saved = true;
        activity.pendingImagePath = second.getPath();
        activity.pendingRefresh = true;
        // The flags and the pending path set above are read when the activity resumes, so pause
        // and resume bring up the question.
        controller.pause().resume();
        idle();
        confirmDialog(R.string.discard_current_image_quest);
        waitFor(() -> state() == 1 && ImageEditorViewModel.currentImage != null);
        // After yes, the second picture replaces the first.
        assertEquals(second.getPath(), ImageEditorViewModel.currentImage.imagePath);
    }

    @Test
    public void sessionSurvivesARestart() throws Exception {
        // Both variants share one body and differ only in whether the bundle is passed on.
        sessionSurvives(false);
    }

    @Test
    public void sessionSurvivesAReturnAfterTheProcessWasEnded() throws Exception {
        sessionSurvives(true);
    }

    private void sessionSurvives(boolean withSavedState) throws Exception {
        open();
        blur(10);
        stroke();
        menu(R.id.action_ok);
        waitFor(() -> state() == 1);
        // Copied because RectF is mutable; it is compared with the value after the restart.
        RectF shown = new RectF(activity.getViewModel().dstRect);
        assertFalse(shown.isEmpty());
        File project = PictureFiles.projectDir(activity);
        // Pause, stop and save state, as when the app goes into the background. The session files
        // are awaited because they appear only after further work.
        controller.pause().stop();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        waitFor(() -> new File(project, "framebuffer.png").exists() && new File(project, "session.txt").exists());
        // start() also clears the statics, so only the files and, in one variant, the bundle can
        // restore the session.
        controller.destroy();

        start(withSavedState ? saved : null);
        // Both variants must come back in step 1, with the same dstRect and a visible render view.
        waitFor(() -> current() instanceof MainFragment && state() == 1 && !activity.isPleaseWaitActive);
        assertNotNull(ImageEditorViewModel.currentImage);
        assertNotNull(activity.getViewModel().canvas);
        assertEquals(shown, activity.getViewModel().dstRect);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.render_view).getVisibility());

        // The restored picture is offered a fresh start; OK removes its blur.
        Bitmap overlay = ImageEditorViewModel.currentImage.overlay;
        // A new bitmap of the same size and config holds only transparent pixels, so sameAs tells
        // whether the overlay carries any blur.
        Bitmap empty = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), overlay.getConfig());
        assertFalse(overlay.sameAs(empty));
        confirmDialog(R.string.reset_framebuffer);
        waitFor(() -> !activity.isPleaseWaitActive);
        // The same overlay object is compared, so OK clears it in place.
        assertTrue(overlay.sameAs(empty));
    }
}

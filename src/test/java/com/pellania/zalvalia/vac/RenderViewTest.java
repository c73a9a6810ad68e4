/*
 * Robolectric tests that drive the image editor through MainActivity with native graphics. Most
 * tests open a 200x100 picture, wait until the view model has a canvas and a placed dstRect, and
 * then feed synthetic MotionEvents to RenderView or the Ruler, stepping the paused main looper
 * between events. Blur tests put in a BlurEngine forced onto its Java path, draw strokes across
 * picture row 50, and compare rendered pixels with the source. The fields activity, view and
 * downTime are shared by the helpers, so open() or enterBlurMode() must run before any helper that
 * touches the view. The last two tests call BlurEngine directly, without the render view.
 */
package com.pellania.zalvalia.vac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.appure.zalvalia.R;
import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.views.Ruler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.render.BlurEngine;
import app.zalvalia.ui.EditBitmaps;
import app.zalvalia.ui.ImageEditorViewModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The editor surface as a user drives it: a 200x100 picture of 1-px black and white columns is
 * opened in the editor, touches go through RenderView's touch path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderViewTest {
    private MainActivity activity;
    private RenderView view;
    /**
     * Time of the latest ACTION_DOWN, reused by every later event so that all events of one
     * gesture share the same down time.
     */
    private long downTime;

    /**
     * Polls up to 400 times, each time moving the looper clock by 20 ms and sleeping 5 ms of real
     * time so work on other threads can finish, which is at most 8 s of looper time; fails if the
     * condition still does not hold.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private void open() throws Exception {
        // setup() runs create, start and resume, so the views get laid out.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bitmap stripes = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Even columns are black and odd columns white, so any averaging over neighbours
                // changes a pixel; column 100 is black.
                stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        // The picture counts as decoded already, so the editor takes it without reading the file.
        String path = new File(activity.getCacheDir(), "stripes.png").getPath();
        ImageEditorViewModel.currentImage = new EditBitmaps(path, stripes, 200, 100, "image/png");
        activity.getViewModel().label = path;
        activity.getNavController().navigate(R.id.destination_home);
        // Two waits: the first for the canvas with no please-wait shown, the second for a
        // non-empty dstRect, which means the picture has been placed in the view.
        waitFor(() -> activity.getViewModel().canvas != null && !activity.isPleaseWaitActive);
        view = activity.findViewById(R.id.render_view);
        waitFor(() -> !activity.getViewModel().dstRect.isEmpty());
    }

    private void advance(long millis) {
        // Unlike waitFor, this only moves the looper clock and runs the tasks that fall due, with
        // no real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(View target, int action, float x, float y) {
        // Under Robolectric uptimeMillis follows the looper clock, so advance() calls space out
        // the event times.
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    private void drag(View target, float x0, float y0, float x1, float y1) throws InterruptedException {
        drag(target, x0, y0, x1, y1, 10);
    }

    /**
     * A slow drag that ends at rest, so it is no fling. Each move waits until the stroke's point
     * job is done, as a finger gives the main thread time between moves.
     */
    private void drag(View target, float x0, float y0, float x1, float y1, int steps) throws InterruptedException {
        touch(target, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= steps; i++) {
            advance(16);
            touch(target, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
            waitFor(() -> !view.blurActions.strokeStarted);
        }
        // The pause followed by a move at the end point means the last samples before the up show
        // no motion.
        advance(200);
        touch(target, MotionEvent.ACTION_MOVE, x1, y1);
        advance(50);
        touch(target, MotionEvent.ACTION_UP, x1, y1);
        // Lets delayed work, such as tap timeouts, run out before the next gesture.
        advance(500);
    }

    /**
     * Two down/up pairs at the same point, 100 ms apart, which falls within the double-tap
     * timeout.
     */
    private void doubleTap(float x, float y) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        advance(50);
        touch(view, MotionEvent.ACTION_UP, x, y);
        advance(100);
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        advance(50);
        touch(view, MotionEvent.ACTION_UP, x, y);
        advance(500);
        // The zoom runs from onDraw over 0.25 s.
        Thread.sleep(300);
        // The sleep lasts longer than the zoom's span; drawing once into a throwaway bitmap of the
        // view's size calls onDraw, which brings the zoom to its end.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Blur mode (state 2) at the default radius 10. RenderScript runs but changes nothing under
     * Robolectric, so the engine is made beforehand on its own branch for that case (supported
     * false: the Java box blur).
     */
    private void enterBlurMode() throws Exception {
        open();
        ImageEditorViewModel vm = activity.getViewModel();
        // The engine has to be in place before the blur button is clicked, so that blur mode uses
        // it.
        vm.tools = new BlurEngine(activity, ImageEditorViewModel.currentImage);
        vm.tools.supported = false;
        activity.findViewById(R.id.but_blur).performClick();
        // Counter value 2 marks blur mode.
        waitFor(() -> Integer.valueOf(2).equals(view.blurActions.getFragment().getViewModel().counter.getValue()) && !activity.isPleaseWaitActive);
    }

    /** A horizontal stroke over the picture's row y, from column 40 to 160. */
    private void stroke(int y) throws InterruptedException {
        // Screen x equals dst.left + pictureX * scale; over 40 steps the 120 picture columns give
        // 3 columns per move.
        RectF dst = activity.getViewModel().dstRect;
        float scale = activity.getViewModel().scale;
        // Moves of 3 picture pixels, so the recorded points overlap.
        drag(view, dst.left + 40 * scale, dst.top + y * scale, dst.left + 160 * scale, dst.top + y * scale, 40);
        // A null currentStroke means the stroke has been committed.
        waitFor(() -> view.blurActions.currentStroke == null && !activity.isPleaseWaitActive);
    }

    /** The picture as shown and exported: source with the shadow layer on top. */
    private Bitmap shown() {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        activity.getViewModel().canvas.renderInto(bitmap, true, false);
        return bitmap;
    }

    private void assertNearlyEqual(int expected, int actual) {
        // Compares each of the four bytes of the ARGB int within 2; for example 0xFF808080 against
        // 0xFF828080 passes, while a difference of 3 fails.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Math.abs((expected >>> shift & 0xFF) - (actual >>> shift & 0xFF)) <= 2);
        }
    }

    @Test
    public void dragPans() throws Exception {
        open();
        RectF before = new RectF(activity.getViewModel().dstRect);
        // A finger move of (30, 20) has to shift the picture by the same amount; the unchanged
        // width shows it panned rather than zoomed.
        drag(view, 150, 150, 180, 170);
        RectF after = activity.getViewModel().dstRect;
        assertEquals(before.left + 30, after.left, 0.5f);
        assertEquals(before.top + 20, after.top, 0.5f);
        assertEquals(before.width(), after.width(), 0.01f);
    }

    @Test
    public void panKeepsAMarginOfThePictureOnScreen() throws Exception {
        open();
        RectF dst = activity.getViewModel().dstRect;
        // Dragging far past the right edge clamps left to width - margin; the drag to -800 then
        // clamps left so that margin pixels of the picture's right side stay on screen.
        drag(view, 10, 150, view.getWidth() + 400, 150);
        assertEquals(view.getWidth() - view.margin, dst.left, 0.01f);
        drag(view, view.getWidth() - 10, 150, -800, 150);
        assertEquals(-(dst.width() - view.margin), dst.left, 0.01f);
    }

    @Test
    public void flingStopsBeforeThePictureLeavesTheView() throws Exception {
        open();
        // Robolectric's pooled velocity trackers keep samples of earlier gestures; fresh ones measure.
        VelocityTracker.obtain();
        VelocityTracker.obtain();
        RectF dst = activity.getViewModel().dstRect;
        float start = dst.left;
        // Three moves of 10 px at 10 ms intervals, about 1000 px/s, followed by an up with no
        // pause, so the scroller starts a fling.
        touch(view, MotionEvent.ACTION_DOWN, 100, 150);
        for (int i = 1; i <= 3; i++) {
            advance(10);
            touch(view, MotionEvent.ACTION_MOVE, 100 + 10 * i, 150);
        }
        touch(view, MotionEvent.ACTION_UP, 130, 150);
        assertTrue(!view.scroller.isFinished());
        // The test steps computeScroll by hand in 8 ms slices, up to 1.6 s of looper time.
        for (int i = 0; i < 200 && !view.scroller.isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8));
            view.computeScroll();
        }
        assertTrue(view.scroller.isFinished());
        // The finger moved only 30 px, so moving beyond 40 px shows the fling added motion; the
        // second check keeps at least 64 px of the picture in view.
        assertTrue(dst.left > start + 40);
        assertTrue(dst.left <= view.getWidth() - 64);
    }

    @Test
    public void doubleTapZoomsInAndASecondRestoresTheFit() throws Exception {
        open();
        RectF fit = new RectF(activity.getViewModel().dstRect);
        doubleTap(fit.centerX(), fit.centerY());
        RectF dst = activity.getViewModel().dstRect;
        // Zooming in from the fit makes the picture twice the view's width and centred, and scale
        // stays at width over the 200 picture columns.
        assertEquals(2 * view.getWidth(), dst.width(), 0.5f);
        assertEquals(view.getWidth() / 2, dst.centerX(), 1f);
        assertEquals(dst.width() / 200, activity.getViewModel().scale, 0.001f);
        doubleTap(view.getWidth() / 2f, view.getHeight() / 2f);
        // RectF equality is exact, so the second double tap must restore the fitted rectangle
        // exactly.
        assertEquals(fit, activity.getViewModel().dstRect);
    }

    @Test
    public void strokeBlursUnderItAndRubberRestores() throws Exception {
        enterBlurMode();
        // A hard brush (blur slider at 0), so one rubber pass covers what the stroke uncovered.
        float softness = ImageEditorViewModel.minBlur;
        // minBlur is static and outlives the test, hence the restore in finally.
        ImageEditorViewModel.minBlur = 0f;
        try {
            Bitmap source = ImageEditorViewModel.currentImage.source;
            stroke(50);
            Bitmap blurred = shown();
            // Row 50 lies under the stroke and changes; row 5 is 45 rows away, far beyond radius
            // 10, and stays as it was.
            assertNotEquals(source.getPixel(100, 50), blurred.getPixel(100, 50));
            assertEquals(source.getPixel(100, 5), blurred.getPixel(100, 5));
            // Each finished stroke adds one undo entry.
            assertEquals(1, activity.getViewModel().undoHistory.size());
            assertTrue(ImageEditorViewModel.dirty);

            activity.findViewById(R.id.but_rubber).performClick();
            stroke(50);
            assertEquals(source.getPixel(100, 50), shown().getPixel(100, 50));
        } finally {
            ImageEditorViewModel.minBlur = softness;
        }
    }

    @Test
    public void undoAndRedoAStroke() throws Exception {
        enterBlurMode();
        Bitmap source = ImageEditorViewModel.currentImage.source;
        stroke(50);
        int blurred = shown().getPixel(100, 50);
        assertNotEquals(source.getPixel(100, 50), blurred);

        shadowOf(activity).clickMenuItem(R.id.action_undo);
        waitFor(() -> !activity.isPleaseWaitActive);
        // Undo has to bring back the exact source pixel, while redo only has to come within 2 per
        // channel.
        assertEquals(source.getPixel(100, 50), shown().getPixel(100, 50));

        shadowOf(activity).clickMenuItem(R.id.action_redo);
        waitFor(() -> !activity.isPleaseWaitActive);
        assertNearlyEqual(blurred, shown().getPixel(100, 50));
    }

    @Test
    public void aTapPutsOneDot() throws Exception {
        enterBlurMode();
        Bitmap source = ImageEditorViewModel.currentImage.source;
        RectF dst = activity.getViewModel().dstRect;
        // The tap lands on picture pixel (100, 50); the pixel at (120, 50), 20 columns away, must
        // stay untouched.
        float x = dst.left + 100 * activity.getViewModel().scale;
        float y = dst.top + 50 * activity.getViewModel().scale;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        advance(50);
        touch(view, MotionEvent.ACTION_UP, x, y);
        waitFor(() -> activity.getViewModel().undoHistory.size() == 1 && !activity.isPleaseWaitActive);
        assertNotEquals(source.getPixel(100, 50), shown().getPixel(100, 50));
        assertEquals(source.getPixel(120, 50), shown().getPixel(120, 50));
    }

    @Test
    public void okKeepsThePicture() throws Exception {
        enterBlurMode();
        stroke(50);
        Bitmap before = shown();
        shadowOf(activity).clickMenuItem(R.id.action_ok);
        // OK brings the counter back to 1, and the picture as rendered has to stay the same bit
        // for bit.
        waitFor(() -> Integer.valueOf(1).equals(view.blurActions.getFragment().getViewModel().counter.getValue()));
        assertTrue(before.sameAs(shown()));
    }

    @Test
    public void rulerReportsTheValueUnderItsCentre() throws Exception {
        enterBlurMode();
        Ruler ruler = activity.findViewById(R.id.ruler);
        waitFor(() -> ruler.getHeight() > 0);
        float y = ruler.getHeight() / 2f;
        // Dragging left by three tick spacings moves the value under the centre from the default
        // 10 to 13.
        drag(ruler, 200, y, 200 - 3 * ruler.tickSpacing, y);
        assertEquals(13, activity.blurRadius);
        waitFor(() -> !activity.isPleaseWaitActive);

        // Drawn at its width, then laid out three times wider and drawn again.
        int wide = 3 * ruler.getWidth();
        int height = ruler.getHeight();
        Canvas canvas = new Canvas(Bitmap.createBitmap(wide, height, Bitmap.Config.ARGB_8888));
        ruler.draw(canvas);
        ruler.measure(View.MeasureSpec.makeMeasureSpec(wide, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        ruler.layout(0, 0, wide, height);
        ruler.draw(canvas);
    }

    @Test
    public void boxBlurPassAveragesTheWindow() {
        int[] in = {0, 0, 90, 0, 0, 0, 0, 0, 0, 30};
        for (int i = 0; i < in.length; i++) {
            // Multiplying by 0x010101 copies the value into red, green and blue, giving grey, with
            // full alpha ORed in.
            in[i] = 0xFF000000 | in[i] * 0x010101;
        }
        int[] out = new int[10];
        // Two lines of five, radius 1; the result is written transposed.
        BlurEngine.boxBlurPass(5, 2, 1, in, out);
        // Divisor 3 and edges repeat: line one [0,0,90,0,0] gives 0,30,30,30,0 into even slots;
        // line two [0,0,0,0,30] gives 0,0,0,10,20 into odd slots, since its last value is
        // (0+30+30)/3.
        int[] expected = {0, 0, 30, 0, 30, 0, 30, 10, 0, 20};
        for (int i = 0; i < out.length; i++) {
            assertEquals(0xFF000000 | expected[i] * 0x010101, out[i]);
        }
    }

    @Test
    public void pixelateMakesUniformBlocks() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bitmap noise = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Fixed seed, so the noise is the same on every run.
        Random random = new Random(1);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }
        EditBitmaps image = new EditBitmaps("noise.png", noise, 64, 64, "image/png");
        BlurEngine engine = new BlurEngine(activity, image);
        // 1000 + 15: the picture is scaled by (1 - 15/30)^2 = 1/4, so blocks are 4x4.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> engine.runBlur(1015f, cont));
        int distinct = 0;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // Each pixel must equal the top-left pixel of its 4x4 block.
                int corner = image.base.getPixel(x - x % 4, y - y % 4);
                assertEquals(corner, image.base.getPixel(x, y));
                // Counts blocks whose colour differs from the block to their left; 240 of the 256
                // blocks have one, so more than 200 shows the blocks are not one flat colour.
                if (x % 4 == 0 && y % 4 == 0 && x > 0 && corner != image.base.getPixel(x - 4, y)) {
                    distinct++;
                }
            }
        }
        assertTrue(distinct > 200);
        assertEquals(1015f, engine.lastRadius, 0f);
    }
}

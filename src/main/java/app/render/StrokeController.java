package app.render;

import android.graphics.Point;
import android.graphics.PointF;

import app.zalvalia.ui.ImageEditorViewModel;
import app.history.HistoryAction;
import app.history.StrokeAction;

import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.ui.fragments.MainFragment;
import com.pellania.zalvalia.vac.RenderView;

import kotlinx.coroutines.BuildersKt;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;

/**
 * Input side of the blur brush.
 *
 * <p>Tracks the finger in image coordinates, hands points to a background job once the finger
 * has moved far enough, and turns the finished ShadowPath into an undoable StrokeAction.
 */
public final class StrokeController {
    /**
     * Resolved lazily from renderView by getFragment() and then cached.
     */
    public MainFragment fragment;

    public final MainActivity activity;
    public final RenderView renderView;

    // In-flight gesture state.
    public ShadowPath currentStroke;  // the stroke being recorded, null between gestures
    public float blurRadius;          // brush size for the current gesture, in image pixels
    public boolean strokeStarted;     // a point job has been launched
    public boolean moved;             // when set, small movements still redraw the view
    public boolean finished;          // the finger lifted while a point job was still busy
    public boolean pendingCommit;     // a point arrived while the point job was busy
    public final PointF touchPoint = new PointF(); // where the finger is on screen
    public final Point startPoint = new Point();   // last handled point in image coordinates
    public final Point lastPoint = new Point();    // current point in image coordinates

    public StrokeController(final MainActivity activity, final RenderView renderView) {
        this.activity = activity;
        this.renderView = renderView;
    }

    /**
     * Copies the recorded coordinates of the current stroke into its points array and pushes it
     * to the history as a StrokeAction; if a StrokeAction comes back, CommitStrokeJob is launched
     * for it. No-op if nothing was recorded. The current stroke is cleared in any case.
     */
    public void commitStroke() {
        // A stroke with no recorded coordinates is never pushed; it is only dropped by the reset
        // below.
        if (currentStroke != null && currentStroke.segments.size() > 0) {
            final ArrayList<?> segments = currentStroke.segments;
            // segments holds boxed numbers, one entry per coordinate; any element that is not a
            // Number throws ClassCastException here.
            final float[] points = new float[segments.size()];
            int i = 0;
            for (final Object value : segments) {
                points[i] = ((Number) value).floatValue();
                i++;
            }
            // DrawStrokeJob hands this array to Canvas.drawPoints, which reads it as x,y pairs.
            currentStroke.points = points;
            // Cleared after copying, so from here on the stroke is carried by points alone.
            segments.clear();

            // The new StrokeAction is pushed. The job below runs on whatever pushHistory returns,
            // which may be a different object.
            final HistoryAction pushed = activity.pushHistory(new StrokeAction(activity, currentStroke));
            // The icons are refreshed whatever the push returned.
            getFragment().updateUndoRedoIcons();
            // A null or non-StrokeAction result skips both the wait indicator and the job.
            if (pushed instanceof StrokeAction) {
                final StrokeAction strokeAction = (StrokeAction) pushed;
                MainActivity.showPleaseWait(activity);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getFragment()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CommitStrokeJob(this, strokeAction, null));
            }
        }
        currentStroke = null;
    }

    public MainFragment getFragment() {
        if (fragment == null) {
            fragment = (MainFragment) androidx.fragment.app.FragmentManager.findFragment(renderView);
        }
        return fragment;
    }

    /** Moves the touch point by (dx, dy) and handles the resulting image point. */
    public void moveStroke(final float dx, final float dy) {
        touchPoint.offset(dx, dy);
        if (currentStroke != null) {
            // Screen to image coordinates: subtract the image offset, then divide by scale. For
            // example, touch x 300, left 100 and scale 2 give x 100. The int cast truncates toward
            // zero, so -0.5 becomes 0.
            final int x = (int) ((touchPoint.x - activity.getViewModel().dstRect.left) / activity.getViewModel().scale);
            final int y = (int) ((touchPoint.y - activity.getViewModel().dstRect.top) / activity.getViewModel().scale);
            lastPoint.set(x, y);
            // True while the point lies on the image or within blurRadius of its edges;
            // points outside are ignored.
            final int bound = (int) blurRadius;
            // With no current image, every point is ignored.
            boolean stopBlur = ImageEditorViewModel.currentImage != null
                    && (x >= -bound && x < ImageEditorViewModel.currentImage.getWidth() + bound && y >= -bound && y < ImageEditorViewModel.currentImage.getHeight() + bound);
            if (stopBlur) {
                // Act only once the finger has moved more than MainActivity.margin screen pixels
                // (converted to image pixels) since the last handled point.
                final int margin = (int) (MainActivity.margin / activity.getViewModel().scale);
                if ((float) Math.hypot((float) (lastPoint.x - startPoint.x), (float) (lastPoint.y - startPoint.y)) > margin) {
                    if (!strokeStarted) {
                        // Only one point job runs at a time; points arriving meanwhile are flagged.
                        strokeStarted = true;
                        // Only x and y are handed to the job; the job is launched from the
                        // fragment's scope.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getFragment()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RecordPointJob(this, x, y, null));
                    } else {
                        // The point itself is not queued; only the flag is set.
                        pendingCommit = true;
                    }
                    // Runs only when the rubber is disabled and a point has been handled.
                    if (activity.rubberDisabled) {
                        final MainFragment fragment = getFragment();
                        fragment.getMainActivity().rubberDisabled = false;
                        fragment.updateLayout();
                    }
                    // This advances only for handled points, so distance is measured from the last
                    // handled point, not from the previous touch event.
                    startPoint.set(lastPoint.x, lastPoint.y);
                } else if (moved) { // finger barely moved: only redraw
                    renderView.invalidate();
                }
            }
        }
    }

    /** Starts a new stroke: fresh ShadowPath, touch anchor and blur radius. */
    public void startStroke(final float x, final float y) {
        // Fixed for the whole gesture; moveStroke uses it as the edge tolerance.
        blurRadius = activity.computeScale();
        touchPoint.set(x, y);
        // A point far off the image, so the first move normally clears the margin check.
        startPoint.set(-1024, -1024);
        currentStroke = new ShadowPath(blurRadius, ImageEditorViewModel.minBlur, getFragment().isPaintingState());
    }

    /** Ends the gesture: commits right away, or, while a point job is busy or pending, marks the
     * stroke finished and shows the wait indicator. */
    public void endStroke() {
        // commitStroke is not called in this branch. The stroke stays in currentStroke with
        // finished set.
        if (pendingCommit || strokeStarted) {
            finished = true;
            MainActivity.showPleaseWait(activity);
        } else {
            commitStroke();
        }
        // Both flags are set on every end, whether the commit ran or was deferred.
        ImageEditorViewModel.dirty = true;
        ImageEditorViewModel.saved = true;
    }

}

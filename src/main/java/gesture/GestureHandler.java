package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.zalvalia.ui.ImageEditorViewModel;

/**
 * Listens to the touches of a view and turns them into GestureCallbacks calls: a finger going down
 * starts a stroke, drags pan (or move the stroke), flings, single taps put a dot, double taps zoom,
 * and lifting the finger ends the stroke. A second finger sets ImageEditorViewModel.locked, so the
 * drag pans the image even while a brush is active.
 */
public final class GestureHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public final GestureCallbacks callbacks;
    public final GestureDetector detector;

    public GestureHandler(final Context context, final View view, final GestureCallbacks callbacks) {
        this.callbacks = callbacks;
        this.detector = new GestureDetector(context, this);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            callbacks.updateBlurState();
            callbacks.dragBlur(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            ImageEditorViewModel.locked = true;
        }
        detector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            callbacks.endBlur(event.getX(), event.getY());
            callbacks.disableBlur();
        }
        return true;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // distanceX/Y are the previous minus the current position, the reverse of the finger.
        callbacks.panBy(-distanceX, -distanceY);
        return true;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        callbacks.fling(velocityX, velocityY);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        callbacks.blurAtPoint(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        callbacks.animateZoomTo(e.getX(), e.getY());
        return true;
    }
}

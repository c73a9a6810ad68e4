package ruler;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.ViewCompat;

import com.pellania.zalvalia.views.Ruler;

/**
 * Touch gestures of the Ruler: a drag moves the scale and reports the value under the centre, a
 * fling hands the motion to the ruler's scroller, which snaps to a tick when it stops.
 */
public final class RulerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final Ruler ruler;

    public RulerGestureListener(final Ruler ruler) {
        this.ruler = ruler;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        ruler.scroller.forceFinished(true);
        ruler.animating = false;
        ruler.snapPending = false;
        if (ruler.onSlideStart != null) {
            ruler.onSlideStart.invoke();
        }
        return true;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // distanceX is the previous minus the current x, so a drag to the left shows higher values.
        ruler.scrollOffset = Math.max(ruler.minScroll, Math.min(ruler.maxScroll, ruler.scrollOffset + (int) distanceX));
        // The same centred tick and report as Ruler.computeScroll.
        final int centerFrameIndex = (ruler.scrollOffset + ruler.getMeasuredWidth() / 2 + ruler.indicatorWidth / 2) / ruler.tickSpacing;
        final int v = centerFrameIndex * ruler.valueStep;
        if (v != ruler.lastValue) {
            ruler.lastValue = v;
            if (ruler.onVisibleValueChanged != null) {
                ruler.onVisibleValueChanged.invoke((float) (ruler.minValue + v) / ruler.valueScale);
            }
        }
        ruler.invalidate();
        return true;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        ruler.scroller.fling(ruler.scrollOffset, 0, (int) -velocityX, 0, ruler.minScroll, ruler.maxScroll, 0, 0);
        ruler.snapPending = true;
        ViewCompat.postInvalidateOnAnimation(ruler);
        return true;
    }
}

/*
 * Implements a horizontally scrolling ruler. Its ticks sit tickSpacing pixels apart along a track
 * of getTotalFrames pixels, and scrollOffset is the track position of the view's left edge.
 * Touches go to a GestureDetector with a RulerGestureListener, and a release the detector does not
 * consume snaps to the nearest tick. While the OverScroller runs, computeScroll advances it and
 * reports each new centered value; when it ends with snapPending set, it snaps once. A snap is a
 * 0.25-second linear animation stepped inside onDraw. onLayout recomputes the scroll limits and
 * then runs queued tasks, so setCurrentValue takes effect only after a layout.
 */
package com.pellania.zalvalia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import functions.NoArgLambda;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

import ruler.CurrentValueTask;
import ruler.RulerGestureListener;

public final class Ruler extends View {
    public Paint paint;
    public OverScroller scroller;
    public Function0 onSlideStart;
    public Function1 onVisibleValueChanged;
    public final float animDurationSeconds;
    public GestureDetector gestureDetector;
    /**
     * Snap animation state: the offset when the snap starts and the distance it must move. onDraw
     * subtracts animDelta in proportion to the elapsed time.
     */
    public int animStartScroll;
    public int animDelta;
    public int maxScroll;
    public int minScroll;
    public int scrollOffset;
    public boolean flinging;
    public long animStartTime;
    public boolean animating;
    /**
     * Read in computeScroll. When the scroller has finished, a true value triggers one snap and is
     * cleared.
     */
    public boolean snapPending;
    public final boolean lightTheme = true;
    public int type;
    /**
     * Starts at -1 so the first value computed during a scroll always differs and is reported.
     */
    public int lastValue = -1;
    public int textSize = 12;
    /**
     * Pixels between ticks, which is also the number of track pixels for one valueStep.
     */
    public int tickSpacing;
    public int valueStep;
    public int maxValue;
    public int minValue;
    /**
     * Values are divided by valueScale before they are shown or reported. decimals sets the number
     * of digits after the point in labels, and 0 prints the raw integer.
     */
    public float valueScale = 1;
    public int decimals = 1;
    /**
     * Flat list of x0, y0, x1, y1 for each tick line, reused from one draw to the next.
     */
    public float[] tickLines;
    public int indicatorWidth;
    public final int accentColor = -1;
    public int bgColor = -15329770;
    // Actions deferred until the next layout pass.
    public final ArrayList pendingTasks = new ArrayList();

    public Ruler(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.animDurationSeconds = 0.25F;
        this.valueStep = 1;
        this.maxValue = 100;
        this.tickSpacing = 50;
        this.indicatorWidth = 50;

        this.paint = new Paint();
        Paint newPaint = this.paint;
        newPaint.setAntiAlias(true);
        this.scroller = new OverScroller(context);

        // Density-scaled values replace the spacing and indicator width set above, and the text
        // size set at its field. At density 2, tickSpacing and indicatorWidth both become 64
        // pixels.
        this.tickSpacing = (int)(32.0F * context.getResources().getDisplayMetrics().density);
        this.indicatorWidth = (int)(32.0F * context.getResources().getDisplayMetrics().density);
        this.textSize = (int)(12.0F * context.getResources().getDisplayMetrics().density);

        this.gestureDetector = new GestureDetector(this.getContext(), new RulerGestureListener(this));

        // Queued so that it runs at the first layout, after measurement.
        this.pendingTasks.add(new NoArgLambda(10, this));
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final Function0 getOnSlideStart() {
        return this.onSlideStart;
    }

    public final Function1 getOnVisibleValueChanged() {
        return this.onVisibleValueChanged;
    }

    private final int getTotalFrames() {
        // Integer division drops a partial step, so a range of 10 with step 3 gets only 3 ticks'
        // worth of pixels. The defaults (0 to 100, step 1, 64-pixel spacing) give 6400.
        return (this.maxValue - this.minValue) / this.valueStep * this.tickSpacing;
    }

    // Recomputes the scroll limits and keeps the offset inside them.
    public final void clampScroll() {
        int vw = this.getMeasuredWidth();
        int totalFrames = this.getTotalFrames();
        // The limits let either end of the track reach the view's center. For width 1000 and 6400
        // track pixels, minScroll is -500, putting frame 0 at column 500, and maxScroll is 5900,
        // putting frame 6400 at column 500.
        this.minScroll = -vw / 2;
        this.maxScroll = totalFrames - vw + vw / 2;
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
        } else if (this.scrollOffset < this.minScroll) {
            this.scrollOffset = this.minScroll;
        }

        this.invalidate();
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        OverScroller activeScroller = this.scroller;
        // computeScrollOffset returns false once the scroll has finished, and only then can a
        // pending snap run.
        if (activeScroller.computeScrollOffset()) {
            activeScroller = this.scroller;
            this.scrollOffset = activeScroller.getCurrX();
            // Adding half the indicator width before dividing rounds to the nearest tick when it
            // equals tickSpacing, as it does after construction. Offset 100, width 1000 and
            // 64-pixel spacing give (100 + 500 + 32) / 64 = 9.
            int centerFrameIndex = (this.scrollOffset + this.getMeasuredWidth() / 2 + this.indicatorWidth / 2) / this.tickSpacing;
            int v = centerFrameIndex * this.valueStep;
            if (v != this.lastValue) {
                this.lastValue = v;
                Function1 listener = this.onVisibleValueChanged;
                if (listener != null) {
                    // The listener receives minValue plus the stepped value, divided by
                    // valueScale. With minValue 0, step 1 and valueScale 10, index 9 reports 0.9.
                    listener.invoke((float) (this.minValue + this.lastValue) / this.valueScale);
                }
            }

            // Asking for another frame keeps computeScroll running until the scroller finishes.
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (this.snapPending) {
            this.snapPending = false;
            this.snapToTick();
        }

    }

    public final int getType() {
        return this.type;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = this.getMeasuredWidth();
        int h = this.getMeasuredHeight();
        if (this.tickLines == null || this.tickLines.length < (w / this.tickSpacing + 1) * 4) {
            // Sized for the most ticks a width w can show, with four floats per line, and grown
            // when the view is laid out wider.
            this.tickLines = new float[(w / this.tickSpacing + 1) * 4];
        }

        int totalFrames = this.getTotalFrames();
        canvas.drawColor(this.bgColor);
        Paint drawPaint = this.paint;
        int accent = this.accentColor;
        drawPaint.setColor(accent);
        drawPaint = this.paint;
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint = this.paint;
        drawPaint.setTextSize((float) this.textSize);
        drawPaint = this.paint;
        drawPaint.setTextAlign(Paint.Align.CENTER);
        int lineCount = 0;

        int base;
        float tickX;
        for (int column = 0; column < w; ++column) {
            // Scans every pixel column. A column holds a tick when its track frame lies within
            // 0..totalFrames and is a multiple of tickSpacing, so with a negative offset the
            // leftmost columns stay empty.
            int frame = this.scrollOffset + column;
            boolean inRange = false;
            if (frame >= 0 && frame <= totalFrames) {
                inRange = true;
            }

            if (inRange && frame % this.tickSpacing == 0) {
                base = lineCount * 4;
                float[] startLines = this.tickLines;
                startLines[base] = (float) column;
                float[] topLines = this.tickLines;
                topLines[base + 1] = (float) 0;
                float[] endLines = this.tickLines;
                float[] lineY = endLines;
                int endIndex = base + 2;
                tickX = (float) column;
                endLines[endIndex] = tickX;
                endLines = this.tickLines;
                // Each tick line runs from the top of the view down to one eighth of its height.
                lineY[endIndex + 1] = (float) h / 8.0F;
                int tickIndex = frame / this.tickSpacing;

                int nextValue = this.minValue + tickIndex * this.valueStep;

                String text;

                if (this.lightTheme) {
                    drawPaint = this.paint;
                    drawPaint.setColor(-1);
                } else {
                    drawPaint = this.paint;
                    drawPaint.setColor(-12303292);
                }

                // With decimals 0 the label is nextValue unchanged. Otherwise it is divided by
                // valueScale, so 25 with scale 10 and one decimal reads "2.5".
                if (this.decimals == 0) {
                    text = String.valueOf(nextValue);
                } else {
                    float disp = (float) nextValue / this.valueScale;
                    String pattern = "%." + this.decimals + "f";
                    text = String.format(Locale.US, pattern, Arrays.copyOf(new Object[]{disp}, 1));
                }

                // Labels sit a quarter of the text size below the vertical middle of the view.
                float screenY = (float) h / 2.0F + (float) this.textSize / 4.0F;
                drawPaint = this.paint;
                canvas.drawText(text, tickX, screenY, drawPaint);
                ++lineCount;
            }
        }

        // Clears the unused tail so stale ticks are not drawn.
        float[] allLines = this.tickLines;
        int capacity = allLines.length / 4;
        for (int index = lineCount; index < capacity; ++index) {
            base = index * 4;
            float[] lines = this.tickLines;
            lines[base] = (float) 0;
            lines = this.tickLines;
            lines[base + 1] = (float) 0;
            lines = this.tickLines;
            lines[base + 2] = (float) 0;
            lines = this.tickLines;
            lines[base + 3] = (float) 0;
        }

        // Keeps the background's RGB and swaps in a fixed alpha for the shade drawn on both sides
        // of the indicator window. The labels drawn earlier end up under this shade, but the tick
        // lines drawn after it do not.
        int rgb = this.bgColor & 16777215;
        int overlap = -872415232 | rgb;
        drawPaint = this.paint;
        drawPaint.setColor(overlap);
        drawPaint = this.paint;
        drawPaint.setStyle(Paint.Style.FILL);
        float centerX = (float) w / 2.0F;
        drawPaint = this.paint;
        float zero = (float) 0;
        float leftEdge = centerX - (float) this.indicatorWidth / 2.0F;
        float bottom = (float) h;
        canvas.drawRect(zero, zero, leftEdge, bottom, drawPaint);
        drawPaint = this.paint;
        canvas.drawRect(centerX + (float) this.indicatorWidth / 2.0F, zero, (float) w, (float) h, drawPaint);
        drawPaint = this.paint;
        // Tick lines use the accent color's RGB with its alpha replaced.
        drawPaint.setColor(accent & 16777215 | 1140850688);
        drawPaint = this.paint;
        float[] lines = this.tickLines;
        canvas.drawLines(lines, drawPaint);

        // Steps the snap animation. With the 0.25 s duration, 0.1 s elapsed gives t = 0.4; for a
        // start of 100 and a delta of 24 the offset becomes 100 - 9.6, truncated to 90. The new
        // offset appears on the next frame, because this frame was drawn with the old one.
        if (this.animating) {
            float elapsed = (float) (System.currentTimeMillis() - this.animStartTime) / 1000.0F;
            float t = elapsed / this.animDurationSeconds;
            if (t >= 1.0F) {
                t = 1.0F;
                this.animating = false;
            }

            this.scrollOffset = (int) (this.animStartScroll - this.animDelta * t);
            this.invalidate();
        }

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The limits depend on the measured width, so they are recomputed before any queued task
        // reads them.
        this.clampScroll();

        // Tasks run in the order they were queued, and a task queued during this loop also runs in
        // the same pass.
        while (!this.pendingTasks.isEmpty()) {
            ((Function0) CollectionsKt.removeFirst(this.pendingTasks)).invoke();
        }

    }

    public final void setBgColor(int value) {
        this.bgColor = value;
        this.invalidate();
    }

    public final void setCurrentValue(float value) {
        // The value is applied at the next layout through a queued CurrentValueTask, not at once.
        this.pendingTasks.add(new CurrentValueTask(value, this));
    }

    public final void setOnSlideStart(Function0 listener) {
        this.onSlideStart = listener;
    }

    public final void setOnVisibleValueChanged(Function1 listener) {
        this.onVisibleValueChanged = listener;
    }

    public final void setType(int value) {
        this.type = value;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        GestureDetector detector = this.gestureDetector;
        // Action 1 is ACTION_UP, so a release the detector does not consume snaps to a tick.
        // Returning true keeps the view receiving the rest of each gesture.
        if (!detector.onTouchEvent(event) && event.getAction() == 1) {
            this.snapToTick();
        }

        return true;
    }

    // Starts an animation that moves the nearest tick under the indicator.
    public final void snapToTick() {
        // Finds the nearest tick the same way computeScroll does, then targets the offset that
        // places that tick at the view's center; the multiply and divide by valueStep cancel out.
        // Offset 100, width 1000, indicator 64 and spacing 64 give tick 9 and a target of 9 * 64 -
        // 500 = 76, so animDelta is 24.
        int centerVal = this.scrollOffset + this.getMeasuredWidth() / 2 + this.indicatorWidth / 2;
        int centerTick = centerVal / this.tickSpacing;
        centerVal = centerTick * this.valueStep;
        int targetScroll = centerVal / this.valueStep * this.tickSpacing - this.getMeasuredWidth() / 2;
        this.animStartScroll = this.scrollOffset;
        this.animDelta = this.animStartScroll - targetScroll;
        this.animating = true;
        this.animStartTime = System.currentTimeMillis();
        this.invalidate();
    }
}

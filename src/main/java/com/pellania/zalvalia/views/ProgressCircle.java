/*
 * Draws a circular progress indicator in one of two modes. In indeterminate mode, the default, it
 * draws a track ring and a colored arc whose position follows the wall clock over a 1.5-second
 * cycle, and it invalidates itself on every frame. Otherwise it draws the track, an arc for
 * progress out of 100, and the percentage as centered text. Colors and stroke width are read from
 * theme attributes once, in the constructor. onLayout sets the arc bounds and the text size, so
 * drawing depends on a layout having run first.
 */
package com.pellania.zalvalia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.zalvalia.ui.ThemeAttributes;

import java.util.Arrays;
import java.util.Locale;

public final class ProgressCircle extends View {
    public float strokeWidth;
    public int trackColor;
    public final RectF arcBounds;
    public final Paint paint;
    public int textColor;
    public int progressColor;
    public boolean indeterminate;
    public boolean halfCycleMarked;
    public boolean sweepReversed;
    public int progress;

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.strokeWidth = 16.0F;
        this.trackColor = -12303292;
        this.progressColor = -16724737;
        this.textColor = -16724737;
        this.arcBounds = new RectF();
        this.paint = new Paint();
        this.indeterminate = true;

        // The indexes are positions in ThemeAttributes.attrs. Each color read falls back to the
        // default assigned just above, while the stroke width falls back to 12 pixels rather than
        // 16.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributes.attrs, 0, 0);

        try {
            this.progressColor = attributes.getInteger(2, -16724737);
            this.trackColor = attributes.getInteger(0, -12303292);
            this.textColor = attributes.getInteger(4, -16724737);
            this.strokeWidth = (float) attributes.getDimensionPixelSize(1, 12);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            attributes.recycle();
        }

        // onLayout replaces this text size with half of the view's half-width.
        this.paint.setTextSize(12.0F);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    public final int getProgress() {
        return this.progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.indeterminate) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.paint.setColor(this.trackColor);
            canvas.drawOval(this.arcBounds, this.paint);
            // t is the position within a 1500 ms cycle.
            int t = (int) (System.currentTimeMillis() % (long) 1500);
            // Flips sweepReversed once per cycle. The first frame in the first half sets the mark,
            // and the mark clears only once t passes 750, so later first-half frames do not flip
            // it again. The direction therefore alternates from one cycle to the next.
            if (!this.halfCycleMarked && t < 750) {
                this.halfCycleMarked = true;
                this.sweepReversed = !this.sweepReversed;
            }

            if (this.halfCycleMarked && t > 750) {
                this.halfCycleMarked = false;
            }

            // wave rises from 0 toward 1 over the cycle. At t = 750, wave is about 0.707, which
            // makes arc about 254.6, arcEnd about 509.1 and ang about 105.4. The reversed phase
            // sweeps arc degrees starting at arc, and the other phase sweeps 360 - arc starting at
            // arcEnd. Together the two segments cover the full circle.
            float progress = (float) t / (float) 1500;
            double wave = Math.sin(progress * 3.141592653589793 / 2.0);
            float arc = (float) wave * 360;
            float arcEnd = 2 * arc;
            float ang = (float) 360 - (arcEnd - arc);
            this.paint.setColor(this.progressColor);
            canvas.drawArc(this.arcBounds, this.sweepReversed ? arc : arcEnd, this.sweepReversed ? arcEnd - arc : ang, false, this.paint);
            // Keeps the indeterminate animation running.
            this.invalidate();
        } else {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            this.paint.setColor(this.trackColor);
            canvas.drawOval(this.arcBounds, this.paint);
            // Progress 25 gives a 90-degree sweep starting at 0 degrees, which drawArc places at
            // three o'clock. The value is not clamped here.
            float sweepAngle = (float) this.progress / (float) 100 * 360;
            float arcStart = 0.0F;
            this.paint.setColor(this.progressColor);
            canvas.drawArc(this.arcBounds, arcStart, sweepAngle, false, this.paint);

            String pattern = "%d%%";
            // Formats with Locale.US so the digits do not vary with the device locale. For
            // example, 42 becomes "42%".
            String progressText = String.format(Locale.US, pattern, Arrays.copyOf(new Object[]{this.progress}, 1));

            this.paint.setColor(this.textColor);
            this.paint.setStyle(Paint.Style.FILL);
            float textX = this.arcBounds.centerX();
            // Moving the baseline down by 0.4 of the text size puts the text at about the vertical
            // center of the ring.
            float textY = this.arcBounds.centerY() + this.paint.getTextSize() * 0.4F;
            canvas.drawText(progressText, textX, textY, this.paint);
        }

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int cX = this.getWidth() / 2;
        int cY = this.getHeight() / 2;
        float maxRadius = (float) cX;
        // Insets the arc bounds by strokeWidth on each side. A 200x200 view with stroke 16 gives
        // (16, 16, 184, 184), so the stroke, which is centered on that oval, stays inside the
        // view.
        float rectRadius = maxRadius - this.strokeWidth;
        Paint textPaint = this.paint;
        float textSize = (float) cX * 0.5F;
        textPaint.setTextSize(textSize);
        RectF rect = this.arcBounds;
        float rectLeft = maxRadius - rectRadius;
        float rectTop = (float) cY - rectRadius;
        float rectRight = maxRadius + rectRadius;
        rectRadius = (float) cY + rectRadius;
        rect.set(rectLeft, rectTop, rectRight, rectRadius);
    }

    public final void setIndeterminate(boolean value) {
        this.indeterminate = value;
        this.invalidate();
    }

    public final void setProgress(int value) {
        this.progress = value;
        this.invalidate();
    }
}

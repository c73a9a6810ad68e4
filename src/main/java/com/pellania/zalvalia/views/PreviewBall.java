/*
 * Draws a preview of a soft brush tip, centered in the view: a filled outer disc, a blurred disc
 * in the chosen color inside it, and a 2-pixel ring around the outer disc. Setting the thickness
 * or the scale calls updateBlurFilter before invalidating, so each redraw reads its radii and its
 * filter from the same state. Both radii shrink by a fixed 2dp padding. Until a setter runs,
 * blurFilter stays null and the colored disc is drawn without blur.
 */
package com.pellania.zalvalia.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.zalvalia.ui.ViewHelpers;
import app.zalvalia.ui.ImageEditorViewModel;

import util.StrokeMath;

public final class PreviewBall extends View {
    public final RectF bounds;
    public final Paint paint;
    public final int paddingPx;
    public float pathThickness;
    public float scaleFactor;
    public int color;
    /**
     * Blur extent from StrokeMath in unscaled units. It widens the outer disc past half the
     * thickness, and the blur radius is the same extent times scaleFactor, so the outer disc
     * reaches one blur radius past the colored disc.
     */
    public float scaledPathThickness;
    public BlurMaskFilter blurFilter;

    public PreviewBall(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.bounds = new RectF();
        this.paint = new Paint();
        this.pathThickness = 1.0F;
        this.scaleFactor = 1.0F;
        this.color = -1;
        this.scaledPathThickness = 1.0F;
        this.paddingPx = ViewHelpers.dpToPx(getContext(), 2);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
    }

    public final int getColor() {
        return this.color;
    }

    public final float getPathThickness() {
        return this.pathThickness;
    }

    public final float getScaleFactor() {
        return this.scaleFactor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The outer radius is half the thickness plus the blur extent, then scaled. Thickness 20,
        // extent 5 and scale 2 give 30, and a 4-pixel padding leaves outRadius at 26.
        float w = (this.pathThickness / 2.0F + this.scaledPathThickness) * this.scaleFactor;
        float outRadius = w - (float) this.paddingPx;
        float x = (float) this.getWidth() / 2.0F;
        float y = (float) this.getHeight() / 2.0F;
        Paint p = this.paint;
        p.setStyle(Paint.Style.FILL);
        p.setColor(-16777216);
        canvas.drawCircle(x, y, outRadius, p);

        // The colored disc uses only half the thickness. With the numbers above it gets 20 - 4 =
        // 16.
        float innerBase = this.pathThickness / 2.0F * this.scaleFactor;
        float innerRadius = innerBase - (float) this.paddingPx;
        this.paint.setMaskFilter(this.blurFilter);
        this.paint.setColor(this.color);

        Canvas c = canvas;
        float cx = x;
        float cy = y;
        float r = innerRadius;
        Paint pt = this.paint;
        c.drawCircle(cx, cy, r, pt);
        // The filter is cleared here because the same Paint draws the outline next. Without this
        // the ring would be blurred, and so would the next frame's outer disc.
        this.paint.setMaskFilter(null);

        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(-16711936);
        this.paint.setStrokeWidth(2.0F);
        canvas.drawCircle(x, y, outRadius, this.paint);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int cX = this.getWidth() / 2;
        int cY = this.getHeight() / 2;
        float maxRadius = (float) cX;
        // Fits bounds to a square inset by pathThickness on each side. A 100x100 view with
        // thickness 10 gives rectRadius 40 and bounds (10, 10, 90, 90). The left and right edges
        // are placed around cX.
        float rectRadius = maxRadius - this.pathThickness;
        Paint textPaint = this.paint;
        float textSize = (float) cX * 0.5F;
        textPaint.setTextSize(textSize);
        RectF rect = this.bounds;
        float rectLeft = maxRadius - rectRadius;
        float rectTop = (float) cY - rectRadius;
        float rectRight = maxRadius + rectRadius;
        rectRadius = (float) cY + rectRadius;
        rect.set(rectLeft, rectTop, rectRight, rectRadius);
    }

    public final void setColor(int value) {
        this.color = value;
        invalidate();
    }

    // Rebuilds the blur filter from the current thickness and scale.
    public final void updateBlurFilter() {

        // scaledPathThickness must be recomputed before the filter radius below and before onDraw
        // reads it.
        float scaledBlur = this.pathThickness;
        float minimum = ImageEditorViewModel.minBlur;
        this.scaledPathThickness = StrokeMath.blurExtent(scaledBlur, minimum);

        float scaledRadius = this.scaledPathThickness * this.scaleFactor;
        // BlurMaskFilter needs a positive radius; otherwise the disc is drawn without blur.
        if (scaledRadius > 0.0F) {
            this.blurFilter = new BlurMaskFilter(scaledRadius, BlurMaskFilter.Blur.NORMAL);
        } else {
            this.blurFilter = null;
        }
    }

    public final void setPathThickness(float value) {
        this.pathThickness = value;
        updateBlurFilter();
        invalidate();
    }

    public final void setScaleFactor(float value) {
        this.scaleFactor = value;
        updateBlurFilter();
        invalidate();
    }
}

/*
 * Keeps a working shadow layer (shadowBitmap) the size of EditBitmaps and builds it from the base,
 * the overlay and an alpha mask using Porter-Duff modes. setSigma turns a path's radii into a
 * BlurMaskFilter, which is rebuilt only when the sigmas change. drawShadowPath clips the shadow
 * canvas around the path's bounds and then calls drawShadow. renderInto scales the source, plus
 * the overlay or the shadow layer, into any output bitmap. applyShadow, fillBlack and fillWhite
 * run one-step job classes synchronously against this renderer's fields.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

import app.zalvalia.ui.EditBitmaps;

public final class BlurShadowRenderer {

    /**
     * Shared by every draw; each composite resets its xfermode to null afterwards, so later plain
     * draws blend normally.
     */
    public final Paint paint;

    public final EditBitmaps editBitmaps;
    public PorterDuffXfermode clearMode;
    public PorterDuffXfermode dstOverMode;
    public PorterDuffXfermode dstOutMode;

    public final Bitmap shadowBitmap;

    public final Canvas shadowCanvas;
    public Bitmap maskBitmap;

    public BlurMaskFilter blurMaskFilter;
    public float blurRadius;
    public Canvas maskCanvas;
    public Bitmap blurredBitmap;
    public Canvas blurredCanvas;
    /**
     * Starting at -1 means the first setSigma call with any other values always builds the filter.
     */
    public float lastSigmaX;
    public float lastSigmaY;

    /**
     * Reused by each drawShadowPath call instead of allocating a rectangle per path.
     */
    public final RectF clipBounds;

    public BlurShadowRenderer(EditBitmaps editBitmaps, Bitmap bitmap) {
        this.editBitmaps = editBitmaps;
        Paint paint = new Paint();
        this.paint = paint;
        this.lastSigmaX = -1.0f;
        this.lastSigmaY = -1.0f;
        this.clipBounds = new RectF();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        // With no bitmap given, a new ARGB_8888 layer is allocated at the edit size and seeded
        // with the source; a given bitmap is wrapped as is, with its content kept.
        if (bitmap == null) {
            Bitmap createBitmap = Bitmap.createBitmap(editBitmaps.getWidth(), editBitmaps.getHeight(), Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
            this.shadowBitmap = createBitmap;
            Canvas canvas = new Canvas(createBitmap);
            this.shadowCanvas = canvas;
            canvas.drawBitmap(editBitmaps.source, 0.0f, 0.0f, paint);
        } else {
            this.shadowBitmap = bitmap;
            this.shadowCanvas = new Canvas(bitmap);
        }
        int width = editBitmaps.getWidth();
        int height = editBitmaps.getHeight();
        // ALPHA_8 stores only alpha, so clearing and then drawing alpha 255 leaves both layers
        // fully opaque; a DST_OUT pass with such a mask erases everything it covers.
        this.maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Bitmap bitmap2 = this.maskBitmap;
        Intrinsics.checkNotNull(bitmap2);
        Canvas canvas2 = new Canvas(bitmap2);
        this.maskCanvas = canvas2;
        canvas2.drawColor(0, PorterDuff.Mode.CLEAR);
        Canvas canvas3 = this.maskCanvas;
        Intrinsics.checkNotNull(canvas3);
        canvas3.drawARGB(255, 0, 0, 0);
        this.blurredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Bitmap bitmap3 = this.blurredBitmap;
        Intrinsics.checkNotNull(bitmap3);
        Canvas canvas4 = new Canvas(bitmap3);
        this.blurredCanvas = canvas4;
        canvas4.drawColor(0, PorterDuff.Mode.CLEAR);
        Canvas canvas5 = this.blurredCanvas;
        Intrinsics.checkNotNull(canvas5);
        canvas5.drawARGB(255, 0, 0, 0);
        // Built once here and reused by drawShadow; it throws if a field is later set to null.
        this.clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.dstOverMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        this.dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    /**
     * Scales into bmp whatever its size. withSource clears bmp and lays down the source first;
     * useOverlay picks the overlay instead of shadowBitmap for the top layer.
     */
    public final void renderInto(Bitmap bmp, boolean withSource, boolean useOverlay) {
        Intrinsics.checkNotNullParameter(bmp, "bmp");
        Canvas canvas = new Canvas(bmp);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // A null source rect scales the whole bitmap into this rect; for example, a 2000x1000
        // source drawn into a 500x250 bmp is shrunk to a quarter on each side.
        Rect rect = new Rect(0, 0, width, height);

        EditBitmaps editBitmaps = this.editBitmaps;
        Paint paint = this.paint;

        if (withSource) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(editBitmaps.source, (Rect) null, rect, paint);
        }
        // Without withSource, the top layer is blended over whatever bmp already holds.
        if (useOverlay) {
            canvas.drawBitmap(editBitmaps.overlay, (Rect) null, rect, paint);
        } else {
            Bitmap bitmap = shadowBitmap;
            canvas.drawBitmap(bitmap, (Rect) null, rect, paint);
        }
    }

    public final void setSigma(float sigmaX, float sigmaY) {
        // Exact float equality: any change in either sigma, however small, rebuilds the filter.
        boolean z = sigmaX == this.lastSigmaX;
        // The blur filter is only rebuilt when the sigma values change
        if (!z || !(sigmaY == this.lastSigmaY)) {
            float radius = util.StrokeMath.blurExtent(sigmaX, sigmaY);
            this.blurRadius = radius;
            this.blurMaskFilter = null;
            // A radius of zero or less leaves blurMaskFilter null.
            if (radius > 0.0f) {
                this.blurMaskFilter = new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL);
            }
            this.lastSigmaX = sigmaX;
            this.lastSigmaY = sigmaY;
        }
    }

    public final void drawShadowPath(ShadowPath myPath, boolean z) {
        Intrinsics.checkNotNullParameter(myPath, "myPath");
        float f = myPath.radiusX;
        setSigma(f, myPath.radiusY);
        // Only radiusX enters the padding: with radiusX 10 and blurRadius 6 the padding is 11, so
        // bounds 100..200 grow to 89..211.
        float f2 = (f / 2.0f) + this.blurRadius;
        RectF rectF = this.clipBounds;
        RectF rectF2 = myPath.bounds;
        rectF.set(rectF2.left - f2, rectF2.top - f2, rectF2.right + f2, rectF2.bottom + f2);
        // save and restore scope the clip to this one draw, so later draws on shadowCanvas are not
        // clipped.
        this.shadowCanvas.save();
        this.shadowCanvas.clipRect(rectF);
        drawShadow(z);
        this.shadowCanvas.restore();
    }

    public final void drawShadow(boolean z) {

        EditBitmaps editBitmaps = this.editBitmaps;
        Canvas canvas = this.shadowCanvas;
        Paint paint = this.paint;

        if (z) {
            // The layer is cleared and refilled with the overlay; DST_OUT then keeps each overlay
            // pixel scaled by one minus the mask alpha, so opaque mask areas are erased.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(editBitmaps.overlay, 0.0f, 0.0f, paint);
            PorterDuffXfermode porterDuffXfermode = this.dstOutMode;
            if (porterDuffXfermode == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dstOutMode");
                throw null;
            }
            paint.setXfermode(porterDuffXfermode);
            Bitmap bitmap = this.maskBitmap;
            Intrinsics.checkNotNull(bitmap);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            paint.setXfermode(null);
        } else {
            Bitmap bitmap2 = editBitmaps.base;
            // No clear here: the base is drawn over the current content and the mask cuts it out.
            // DST_OVER then puts the overlay behind what remains, so the overlay shows where the
            // mask erased.
            canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);
            PorterDuffXfermode porterDuffXfermode2 = this.dstOutMode;
            if (porterDuffXfermode2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dstOutMode");
                throw null;
            }
            paint.setXfermode(porterDuffXfermode2);
            Bitmap bitmap3 = this.maskBitmap;
            Intrinsics.checkNotNull(bitmap3);
            canvas.drawBitmap(bitmap3, 0.0f, 0.0f, paint);

            PorterDuffXfermode porterDuffXfermode = this.dstOverMode;
            if (porterDuffXfermode == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dstOverMode");
                throw null;
            }
            paint.setXfermode(porterDuffXfermode);
            Bitmap bitmap4 = editBitmaps.overlay;
            canvas.drawBitmap(bitmap4, 0.0f, 0.0f, paint);
            paint.setXfermode(null);
        }
    }

    /** Commit: the overlay takes the displayed shadow (ApplyShadowJob). */
    public final void applyShadow() {
        // Each job gets a null continuation and runs immediately on the calling thread.
        new ApplyShadowJob(this, null).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /** Resets the snapshot layer to opaque (FillBlackJob). */
    public final void fillBlack() {
        new FillBlackJob(this, null).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    /** Resets the mask layer to opaque (FillMaskBlackJob). */
    public final void fillWhite() {
        new FillMaskBlackJob(this, null).invokeSuspend(kotlin.Unit.INSTANCE);
    }
}

/*
 * Stamps one soft round dot into the renderer's maskCanvas at an image point, using the shared
 * paint with the blur mask filter. The dot's size comes from pointRadius, and its softness from
 * setSigma with minBlur. erase picks opaque black; otherwise the paint draws through clearMode.
 * The canvas clip and the paint's filter and xfermode are reset afterwards, because the canvas and
 * the paint are shared with the other jobs.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.zalvalia.ui.ImageEditorViewModel;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class DrawPointJob extends RenderJob {
    public final float pointRadius;
    public final BlurShadowRenderer state;
    public final int pointX;
    public final int pointY;
    public final boolean erase;

    public DrawPointJob(final BlurShadowRenderer renderer, final float radius, final int x, final int y, final boolean erase, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        state = renderer;
        pointRadius = radius;
        pointX = x;
        pointY = y;
        this.erase = erase;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new DrawPointJob(state, pointRadius, pointX, pointY, erase, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final DrawPointJob job = (DrawPointJob) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2);
        final kotlin.Unit instance = kotlin.Unit.INSTANCE;
        job.invokeSuspend(instance);
        return instance;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        float ry = ImageEditorViewModel.minBlur;
        final float rx = pointRadius;
        final BlurShadowRenderer state = this.state;
        // Called before the paint takes blurMaskFilter and before blurRadius is read for the
        // padding.
        state.setSigma(rx, ry);

        final Paint paint = state.paint;
        paint.setMaskFilter(state.blurMaskFilter);
        // With a round cap, a single point is drawn as a disc whose diameter is the stroke width.
        paint.setStrokeWidth(rx);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        // The dot reaches rx/2 from its centre, and the blur spreads blurRadius further. For
        // example, rx 20 and blurRadius 5 give pad 15, a 30-pixel square around the point.
        float pad = rx / 2.0f + state.blurRadius;
        final android.graphics.RectF bounds = state.clipBounds;
        float left = pointX;
        float top = pointY;
        bounds.set(left - pad, top - pad, left + pad, top + pad);

        final Canvas alphaCanvas = state.maskCanvas;
        Intrinsics.checkNotNull(alphaCanvas);
        // This save and the matching restore at the end keep the clip from narrowing later draws
        // on this canvas.
        alphaCanvas.save();

        final Canvas alphaCanvas2 = state.maskCanvas;
        Intrinsics.checkNotNull(alphaCanvas2);
        alphaCanvas2.clipRect(bounds);

        if (erase) {
            paint.setARGB(255, 0, 0, 0);
            final Canvas alphaCanvas3 = state.maskCanvas;
            Intrinsics.checkNotNull(alphaCanvas3);
            alphaCanvas3.drawPoint(left, top, paint);
        } else {
            android.graphics.PorterDuffXfermode mode = state.clearMode;
            // Throws if clearMode has never been assigned.
            if (mode == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clearMode");
                throw null;
            }
            paint.setXfermode(mode);
            final Canvas alphaCanvas4 = state.maskCanvas;
            Intrinsics.checkNotNull(alphaCanvas4);
            alphaCanvas4.drawPoint(left, top, paint);
            // Reset so later uses of the shared paint draw with normal blending.
            paint.setXfermode(null);
        }

        paint.setMaskFilter(null);
        final Canvas alphaCanvas5 = state.maskCanvas;
        Intrinsics.checkNotNull(alphaCanvas5);
        alphaCanvas5.restore();
        return kotlin.Unit.INSTANCE;
    }

}

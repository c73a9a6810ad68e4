/*
 * Replays a recorded ShadowPath onto whichever canvas it is given, as blurred round dots sized by
 * the stroke's own radii. A closed stroke paints opaque black; any other clears through the
 * renderer's clearMode. Drawing is clipped to the stroke's bounds grown by the brush reach. The
 * shared paint and the canvas are restored afterwards, so later jobs see no leftover filter,
 * xfermode or clip.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

// Draws the points of a ShadowPath onto the given canvas with the renderer's blurred brush,
// clipped to the stroke's bounds.
public final class DrawStrokeJob extends RenderJob {
    public final ShadowPath stroke;
    public final BlurShadowRenderer state;
    public final Canvas canvas;

    public DrawStrokeJob(final ShadowPath stroke, final BlurShadowRenderer renderer, final Canvas source, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.stroke = stroke;
        state = renderer;
        canvas = source;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation continuation) {
        return new DrawStrokeJob(stroke, state, canvas, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final DrawStrokeJob job = (DrawStrokeJob) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2);
        final kotlin.Unit instance = kotlin.Unit.INSTANCE;
        job.invokeSuspend(instance);
        return instance;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        float rx = stroke.radiusX;
        float ry = stroke.radiusY;
        final BlurShadowRenderer state = this.state;
        // Sets the renderer up from the stroke's radii before blurMaskFilter and blurRadius are
        // read.
        state.setSigma(rx, ry);
        final Paint paint = state.paint;
        paint.setMaskFilter(state.blurMaskFilter);
        paint.setStrokeWidth(rx);
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        // Pad covers half the stroke width plus the blur spread, so dots at the edge of
        // stroke.bounds are not cut off. Bounds from 10 to 50 with rx 8 and blurRadius 4 become 2
        // to 58.
        float pad = rx / 2.0f + state.blurRadius;
        final android.graphics.RectF bounds = state.clipBounds;
        android.graphics.RectF rawBounds = stroke.bounds;
        bounds.set(rawBounds.left - pad, rawBounds.top - pad, rawBounds.right + pad, rawBounds.bottom + pad);

        final Canvas canvas = this.canvas;
        canvas.save();
        canvas.clipRect(bounds);

        if (stroke.closed) {
            paint.setARGB(255, 0, 0, 0);
            // drawPoints reads the array as x,y pairs, and each pair becomes one disc of diameter
            // rx.
            float[] points = stroke.points;
            // Throws if the stroke's points were never set.
            if (points == null) {
                Intrinsics.throwUninitializedPropertyAccessException("points");
                throw null;
            }
            canvas.drawPoints(points, paint); // blurred black dots
        } else {
            android.graphics.PorterDuffXfermode mode = state.clearMode;
            if (mode == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clearMode");
                throw null;
            }
            paint.setXfermode(mode);
            float[] points = stroke.points;
            if (points == null) {
                Intrinsics.throwUninitializedPropertyAccessException("points");
                throw null;
            }
            canvas.drawPoints(points, paint); // blurred dots that clear
            paint.setXfermode(null);
        }

        paint.setMaskFilter(null);
        // Drops the clip added above, so later draws on this canvas are not limited to this
        // stroke.
        canvas.restore();
        return kotlin.Unit.INSTANCE;
    }

}

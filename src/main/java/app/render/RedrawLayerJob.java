/*
 * Replaces the content of maskCanvas with blurredBitmap. The canvas is cleared first, then the
 * bitmap is drawn at the origin with the renderer's shared paint.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/** Clears the alpha canvas and draws alphaBitmap back onto it. */
public final class RedrawLayerJob extends RenderJob {
    public final BlurShadowRenderer state;

    public RedrawLayerJob(final BlurShadowRenderer renderer, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        state = renderer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new RedrawLayerJob(state, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final RedrawLayerJob job = (RedrawLayerJob) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2);
        final kotlin.Unit instance = kotlin.Unit.INSTANCE;
        job.invokeSuspend(instance);
        return instance;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        final BlurShadowRenderer state = this.state;
        final Canvas alphaCanvas = state.maskCanvas;
        Intrinsics.checkNotNull(alphaCanvas);
        // Clearing first matters because, with the default source-over blending, drawing only
        // blends over what is already there. Without it, transparent areas of blurredBitmap would
        // let the old mask show through.
        alphaCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        final Canvas alphaCanvas2 = state.maskCanvas;
        Intrinsics.checkNotNull(alphaCanvas2);
        final Bitmap alphaBitmap = state.blurredBitmap;
        Intrinsics.checkNotNull(alphaBitmap);
        // The shared paint is used as it stands, so any mask filter, xfermode or alpha it still
        // carries changes this copy.
        alphaCanvas2.drawBitmap(alphaBitmap, 0.0f, 0.0f, state.paint);
        return kotlin.Unit.INSTANCE;
    }

}

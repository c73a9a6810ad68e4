/*
 * Wipes the renderer's blurredCanvas to fully transparent as a coroutine step. create binds the
 * same renderer to a new continuation, and invoke runs the body at once and returns Unit.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/** Clears the mask snapshot canvas. */
public final class ClearLayerJob extends RenderJob {
    public final BlurShadowRenderer state;

    public ClearLayerJob(final BlurShadowRenderer renderer, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        state = renderer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new ClearLayerJob(state, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final ClearLayerJob job = (ClearLayerJob) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2);
        final kotlin.Unit instance = kotlin.Unit.INSTANCE;
        job.invokeSuspend(instance);
        return instance;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        final Canvas shadowCanvas = state.blurredCanvas;
        // Throws if the canvas has not been set up yet.
        Intrinsics.checkNotNull(shadowCanvas);
        // CLEAR ignores the colour and zeroes every pixel, alpha included. A plain draw of a
        // transparent colour over existing content would leave that content unchanged.
        shadowCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        return kotlin.Unit.INSTANCE;
    }

}

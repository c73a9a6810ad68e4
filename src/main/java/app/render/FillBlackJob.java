/*
 * Paints the renderer's blurredCanvas solid opaque black, the opposite of ClearLayerJob, which
 * leaves it transparent. As in the other jobs, create binds the same renderer to a new
 * continuation, and invoke runs the body at once and returns Unit.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Color;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/** Fills the mask snapshot canvas with opaque black. */
public final class FillBlackJob extends RenderJob {
    public final BlurShadowRenderer state;

    public FillBlackJob(final BlurShadowRenderer renderer, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        state = renderer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new FillBlackJob(state, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final FillBlackJob job = (FillBlackJob) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2);
        final kotlin.Unit instance = kotlin.Unit.INSTANCE;
        job.invokeSuspend(instance);
        return instance;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // Rethrows when the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(o);
        final Canvas shadowCanvas = state.blurredCanvas;
        // Throws if blurredCanvas has not been created yet.
        Intrinsics.checkNotNull(shadowCanvas);
        // Opaque black, drawn over any content, yields black everywhere.
        shadowCanvas.drawColor(Color.BLACK);
        return kotlin.Unit.INSTANCE;
    }

}

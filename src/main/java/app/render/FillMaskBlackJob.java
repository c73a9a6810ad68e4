/*
 * Paints the renderer's maskCanvas solid opaque black; FillBlackJob does the same to blurredCanvas
 * instead. create binds the same renderer to a new continuation, and invoke runs the body straight
 * away and returns Unit rather than suspending.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Color;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/** Fills the alpha canvas with opaque black. */
public final class FillMaskBlackJob extends RenderJob {
    public final BlurShadowRenderer state;

    public FillMaskBlackJob(final BlurShadowRenderer renderer, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        state = renderer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new FillMaskBlackJob(state, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final FillMaskBlackJob job = (FillMaskBlackJob) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2);
        final kotlin.Unit instance = kotlin.Unit.INSTANCE;
        job.invokeSuspend(instance);
        return instance;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // Rethrows when the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(o);
        final Canvas alphaCanvas = state.maskCanvas;
        // Throws if maskCanvas has not been created yet.
        Intrinsics.checkNotNull(alphaCanvas);
        // Same colour as FillBlackJob: every pixel of the alpha canvas becomes opaque black.
        alphaCanvas.drawColor(Color.BLACK);
        return kotlin.Unit.INSTANCE;
    }

}

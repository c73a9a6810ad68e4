package app.render;

import android.graphics.Canvas;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/** Fills the alpha canvas with opaque black. */
public final class FillWhiteJob extends RenderJob {
    public final BlurShadowRenderer state;

    public FillWhiteJob(final BlurShadowRenderer renderer, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        state = renderer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new FillWhiteJob(state, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // A fresh job bound to the given continuation is created and run directly.
        final FillWhiteJob job = (FillWhiteJob) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2);
        final kotlin.Unit instance = kotlin.Unit.INSTANCE;
        job.invokeSuspend(instance);
        return instance;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        final Canvas alphaCanvas = state.maskCanvas;
        Intrinsics.checkNotNull(alphaCanvas);
        // Same colour as FillBlackJob: 0xFF000000, opaque black, not white. Every pixel of the
        // alpha canvas becomes black.
        alphaCanvas.drawColor(-16777216);
        return kotlin.Unit.INSTANCE;
    }

}

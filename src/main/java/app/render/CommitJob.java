package app.render;

import kotlin.ResultKt;

/** Copies the renderer's shadowBitmap into the overlay. */
public final class CommitJob extends RenderJob {
    public final BlurShadowRenderer state;

    public CommitJob(final BlurShadowRenderer renderer, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        state = renderer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new CommitJob(state, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final CommitJob job = (CommitJob) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2);
        final kotlin.Unit instance = kotlin.Unit.INSTANCE;
        job.invokeSuspend(instance);
        return instance;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        final BlurShadowRenderer state = this.state;
        // The bitmap is passed as it stands when the job runs. Later changes to shadowBitmap are
        // not seen, because drawOverlay copies it.
        state.editBitmaps.drawOverlay(state.shadowBitmap);
        return kotlin.Unit.INSTANCE;
    }

}

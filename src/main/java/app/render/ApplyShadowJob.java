/*
 * Runs as a single-step coroutine body that passes the renderer's shadowBitmap to
 * editBitmaps.drawOverlay and never suspends. create binds a fresh instance to the same renderer,
 * and invoke runs that instance at once. BlurShadowRenderer.applyShadow calls invokeSuspend
 * directly, so the draw happens on the caller's thread.
 */
package app.render;

import kotlin.ResultKt;

public final class ApplyShadowJob extends RenderJob {
    public final BlurShadowRenderer shadow;

    public ApplyShadowJob(BlurShadowRenderer blurShadowRenderer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.shadow = blurShadowRenderer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ApplyShadowJob(shadow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ApplyShadowJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result carries a failure, so nothing is drawn after an error.
        ResultKt.throwOnFailure(result);
        this.shadow.editBitmaps.drawOverlay(shadow.shadowBitmap);
        return kotlin.Unit.INSTANCE;
    }
}

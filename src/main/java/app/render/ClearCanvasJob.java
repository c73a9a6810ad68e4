/*
 * Erases the renderer's shadowBitmap to full transparency through shadowCanvas in one step. create
 * binds a new instance to the same renderer, and invoke runs it at once, rethrowing any failure
 * carried in the incoming result first.
 */
package app.render;

import android.graphics.PorterDuff;
import kotlin.ResultKt;

public final class ClearCanvasJob extends RenderJob {
    public final BlurShadowRenderer shadow;

    public ClearCanvasJob(BlurShadowRenderer blurShadowRenderer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.shadow = blurShadowRenderer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ClearCanvasJob(shadow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearCanvasJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // CLEAR ignores the color and sets every pixel of the shadow layer to transparent,
        // discarding any composited shadow.
        shadow.shadowCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Erases the renderer's mask bitmap to full transparency through maskCanvas. After it runs, a
 * DST_OUT pass with the mask removes nothing until something is drawn into the mask again. create
 * binds a new instance to the same renderer, and invoke runs it at once without suspending.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class ClearBlurLayerJob extends RenderJob {
    public final BlurShadowRenderer shadow;

    public ClearBlurLayerJob(BlurShadowRenderer blurShadowRenderer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.shadow = blurShadowRenderer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ClearBlurLayerJob(shadow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ClearBlurLayerJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Canvas canvas = shadow.maskCanvas;
        // maskCanvas is a public, non-final field, so it is checked before use.
        Intrinsics.checkNotNull(canvas);
        // PorterDuff CLEAR zeroes every pixel whatever the color argument is.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        return kotlin.Unit.INSTANCE;
    }
}

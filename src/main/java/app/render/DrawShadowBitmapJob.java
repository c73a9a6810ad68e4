/*
 * Resets the renderer's shadow layer to an exact copy of the overlay in one non-suspending step.
 * create binds a new instance to the same renderer, and invoke runs it at once. As with the other
 * jobs, a failure carried in the incoming result is rethrown before anything is drawn.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import kotlin.ResultKt;

public final class DrawShadowBitmapJob extends RenderJob {
    public final BlurShadowRenderer shadow;

    public DrawShadowBitmapJob(BlurShadowRenderer blurShadowRenderer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.shadow = blurShadowRenderer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new DrawShadowBitmapJob(shadow, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DrawShadowBitmapJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The clear comes first because the draw below blends normally; without it, translucent
        // overlay pixels would mix with the old shadow content.
        shadow.shadowCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Canvas canvas = shadow.shadowCanvas;
        BlurShadowRenderer blurShadowRenderer = shadow;
        // The shared paint draws the overlay at the origin without scaling, matching the layer's
        // size.
        canvas.drawBitmap(blurShadowRenderer.editBitmaps.overlay, 0.0f, 0.0f, blurShadowRenderer.paint);
        return kotlin.Unit.INSTANCE;
    }
}

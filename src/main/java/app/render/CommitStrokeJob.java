/*
 * Runs as a two-state coroutine keyed on label: at 0 it sets label to 1 and hands a DrawStrokeJob
 * aimed at the renderer's blurredCanvas to withContext on the Default dispatcher, returning
 * COROUTINE_SUSPENDED if that suspends. When resumed, or when the draw finished at once, it falls
 * through to hiding the wait indicator in the caller's context.
 */
package app.render;

import app.history.StrokeAction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Bakes a stroke that left the undo history into the mask snapshot (blurredBitmap), off the main
 * thread, so undoing the strokes after it keeps it. Then hides the wait indicator.
 */
public final class CommitStrokeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StrokeController controller;
    public final StrokeAction action;
    public int label;

    public CommitStrokeJob(final StrokeController controller, final StrokeAction action, final Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.action = action;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new CommitStrokeJob(controller, action, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Each invoke builds a fresh instance bound to the given continuation, so every launch
        // starts from label 0.
        return ((CommitStrokeJob) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // If the draw failed, the resumed result carries the failure and this rethrows it, so the
        // wait indicator is then left showing.
        ResultKt.throwOnFailure(o);
        if (label == 0) {
            label = 1;
            final BlurShadowRenderer renderer = controller.activity.getViewModel().canvas;
            final DrawStrokeJob bake = new DrawStrokeJob(action.getStroke(), renderer, renderer.blurredCanvas, null);
            if (BuildersKt.withContext(Dispatchers.getDefault(), bake, this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        controller.activity.hidePleaseWait();
        return Unit.INSTANCE;
    }
}

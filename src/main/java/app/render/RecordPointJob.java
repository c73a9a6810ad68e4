package app.render;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Adds one handled point to the current stroke and shows it. Runs on the main thread: the dot is
 * drawn on the mask off it (DrawPointJob), then the shadow is redrawn around the stroke and the view
 * invalidated. A point that arrived meanwhile is recorded next; if the finger was lifted meanwhile,
 * the stroke is committed.
 */
public final class RecordPointJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StrokeController controller;
    public final int x;
    public final int y;
    public ShadowPath stroke;
    public int label;

    public RecordPointJob(final StrokeController controller, final int x, final int y, final Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.x = x;
        this.y = y;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new RecordPointJob(controller, x, y, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((RecordPointJob) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure(o);
        final StrokeController controller = this.controller;
        final BlurShadowRenderer renderer = controller.activity.getViewModel().canvas;
        if (label == 0) {
            stroke = controller.currentStroke;
            // commitStroke reads the coordinates back as x,y pairs.
            stroke.segments.add(x);
            stroke.segments.add(y);
            stroke.bounds.left = Math.min(stroke.bounds.left, x);
            stroke.bounds.top = Math.min(stroke.bounds.top, y);
            stroke.bounds.right = Math.max(stroke.bounds.right, x);
            stroke.bounds.bottom = Math.max(stroke.bounds.bottom, y);
            label = 1;
            final DrawPointJob dot = new DrawPointJob(renderer, stroke.radiusX, x, y, stroke.closed, null);
            if (BuildersKt.withContext(Dispatchers.getDefault(), dot, this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        renderer.drawShadowPath(stroke, controller.getFragment().isLoaded());
        controller.renderView.invalidate();
        controller.strokeStarted = false;
        if (controller.pendingCommit) {
            controller.pendingCommit = false;
            controller.strokeStarted = true;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(controller.getFragment()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new RecordPointJob(controller, controller.lastPoint.x, controller.lastPoint.y, null));
        } else if (controller.finished) {
            controller.finished = false;
            controller.activity.hidePleaseWait();
            controller.commitStroke();
        }
        return Unit.INSTANCE;
    }
}

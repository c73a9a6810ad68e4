package app.render;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Base of the renderer's jobs: a suspend lambda taking (scope, continuation), run with
 * withContext or launch, or called directly through invokeSuspend. The jobs write its invoke as e
 * and its body as i.
 */
public abstract class RenderJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public RenderJob(final Continuation continuation) {
        super(2, continuation);
    }

    public abstract Object e(Object scope, Object continuation);

    public abstract Object i(Object result);

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        return e(scope, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        return i(result);
    }
}

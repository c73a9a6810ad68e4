package app.render;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Base of the renderer's jobs: a suspend lambda taking (scope, continuation), run with
 * withContext or launch, or called directly through invokeSuspend.
 */
public abstract class RenderJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public RenderJob(final Continuation continuation) {
        super(2, continuation);
    }
}

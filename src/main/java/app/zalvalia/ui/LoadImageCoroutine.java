/*
 * Coroutine body that decodes the image at path and stores the result in
 * ImageEditorViewModel.currentImage. It has no suspension point, so one invokeSuspend call does
 * all the work on whichever dispatcher runs it.
 */
package app.zalvalia.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoadImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final ImageEditorViewModel viewModel;

    public final String path;

    public LoadImageCoroutine(final ImageEditorViewModel viewModel, final String path, final Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.path = path;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new LoadImageCoroutine(this.viewModel, this.path, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((LoadImageCoroutine)create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {

        final CoroutineSingletons suspended;

        suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(o);

        ImageEditorViewModel.currentImage = ImageEditorViewModel.decodeImage(path);

        return Unit.INSTANCE;
    }
}

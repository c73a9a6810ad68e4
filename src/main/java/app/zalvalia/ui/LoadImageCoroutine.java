package app.zalvalia.ui;

import core.UnitValue;
import coroutines.Resumable;
import functions.TwoArgFunction;
import state.CoroutineState;
import suspend.SuspendBlock;

/**
 * Decodes the image at path and stores it as the shared current image. Each run recycles and
 * replaces the previous image.
 */
public final class LoadImageCoroutine extends SuspendBlock implements TwoArgFunction
{
    public final ImageEditorViewModel viewModel;

    public final String path;

    public LoadImageCoroutine(final ImageEditorViewModel viewModel, final String path, final Resumable continuation) {
        super(continuation);
        this.viewModel = viewModel;
        this.path = path;
    }

    @Override
    public final Resumable create(final Object o, final Resumable continuation) {
        return new LoadImageCoroutine(this.viewModel, this.path, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // A fresh instance runs each time, so the same object can be started more than once.
        return ((LoadImageCoroutine)create(o, (Resumable)o2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {

        final CoroutineState suspended;

        suspended = CoroutineState.COROUTINE_SUSPENDED;

        com.bumptech.glide.e_2.B(o);

        // Stores null when decoding fails.
        ImageEditorViewModel.currentImage = ImageEditorViewModel.decodeImage(path);

        return UnitValue.INSTANCE;
    }
}

/*
 * Coroutine body that builds the editor's BlurEngine from the current image and stores it in the
 * activity view model's tools field. create copies the fragment into a fresh instance for each
 * start. invoke runs that instance straight through, because invokeSuspend has no suspension point
 * and returns Unit.
 */
package app.fragments;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.ui.fragments.MainFragment;

import app.zalvalia.ui.EditBitmaps;
import app.zalvalia.ui.ImageEditorViewModel;
import app.render.BlurEngine;
import app.render.RenderJob;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class PreviewSetupCoroutine extends RenderJob {
    public final MainFragment fragment;

    public PreviewSetupCoroutine(MainFragment mainFragment, Continuation continuation) {
        super(continuation);
        this.fragment = mainFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PreviewSetupCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PreviewSetupCoroutine previewSetupCoroutine = (PreviewSetupCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        previewSetupCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure result, before any work is done.
        ResultKt.throwOnFailure(obj);
        // MainFragment is assigned to a MediaBaseFragment variable, so it is a subtype of it.
        MediaBaseFragment mediaBaseFragment = this.fragment;
        ImageEditorViewModel viewModel = mediaBaseFragment.getMainActivity().getViewModel();
        MainActivity mainActivity = mediaBaseFragment.getMainActivity();
        EditBitmaps editBitmaps = ImageEditorViewModel.currentImage;
        // ImageEditorViewModel.currentImage is static and must already hold an image. Otherwise
        // this throws a NullPointerException and tools is left unchanged.
        Intrinsics.checkNotNull(editBitmaps);
        viewModel.tools = new BlurEngine(mainActivity, editBitmaps);
        return Unit.INSTANCE;
    }
}

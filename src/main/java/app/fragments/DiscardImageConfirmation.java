/*
 * Runs a ShowImagesLambda for the fragment and image URI as a coroutine body, first going through
 * a confirmation dialog when ImageEditorViewModel.saved is set. invoke makes a fresh copy with
 * create and runs its body once, without suspending.
 */
package app.fragments;

import functions.NoArgLambda;
import com.appure.zalvalia.R;
import app.zalvalia.ui.ViewHelpers;
import com.pellania.zalvalia.ui.fragments.MainFragment;

import app.zalvalia.ui.ImageEditorViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class DiscardImageConfirmation extends ContinuationImpl implements Function2 {
    public final MainFragment fragment;
    public final String imageUri;

    public DiscardImageConfirmation(MainFragment fragment, String imageUri, Continuation continuation) {
        super(continuation);
        this.fragment = fragment;
        this.imageUri = imageUri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DiscardImageConfirmation(fragment, this.imageUri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create returns a new instance with the same fragment and URI but the given continuation,
        // so each invoke runs on its own copy.
        DiscardImageConfirmation discard = (DiscardImageConfirmation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        discard.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if obj is a failed Result; the Unit passed from invoke goes through unchanged.
        ResultKt.throwOnFailure(obj);
        MainFragment fragment = this.fragment;
        ShowImagesLambda showImagesLambda = new ShowImagesLambda(this.fragment, 0, this.imageUri);
        // When saved is true, the lambda is handed to the confirm dialog wrapped in a NoArgLambda
        // instead of being run; otherwise it runs at once.
        if (ImageEditorViewModel.saved) {
            ViewHelpers.showConfirmDialog(fragment.getMainActivity(), null, new Integer(R.string.discard_current_image_quest), 0, 0, new NoArgLambda(8, showImagesLambda), 221);
        } else {
            showImagesLambda.run();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that shows a confirmation dialog on the main fragment's activity.
 * MainFragmentLambda kind 0 is passed as the dialog's action, and when invoked it launches
 * MainFragmentLoadCoroutine in the fragment's lifecycle scope. invokeSuspend does not suspend, so
 * invoke finishes in one call.
 */
package app.fragments;

import com.appure.zalvalia.R;
import app.zalvalia.ui.ViewHelpers;
import com.pellania.zalvalia.ui.fragments.MainFragment;

import app.render.RenderJob;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class ResetDialogCoroutine extends RenderJob {
    public final MainFragment fragment;

    public ResetDialogCoroutine(MainFragment mainFragment, Continuation continuation) {
        super(continuation);
        this.fragment = mainFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetDialogCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResetDialogCoroutine resetDialogCoroutine = (ResetDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        resetDialogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainFragment mainFragment = this.fragment;
        // The two string resource ids are boxed as Integer objects to fit showConfirmDialog's
        // parameters. The remaining numbers are passed through unchanged.
        ViewHelpers.showConfirmDialog(mainFragment.getMainActivity(), new Integer(R.string.update_project), new Integer(R.string.reset_framebuffer), 0, 0, new MainFragmentLambda(mainFragment, 0), 220);
        return Unit.INSTANCE;
    }
}

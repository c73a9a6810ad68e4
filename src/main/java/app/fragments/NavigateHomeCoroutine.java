/*
 * Coroutine body that sends the image picker fragment to the home destination. create rebinds it
 * to a new continuation, and invoke runs that copy at once with Unit.
 */
package app.fragments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.appure.zalvalia.R;
import com.pellania.zalvalia.ui.fragments.ImagePickerFragment;

public final class NavigateHomeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImagePickerFragment fragment;

    public NavigateHomeCoroutine(ImagePickerFragment imagePickerFragment, Continuation resumable) {
        super(2, resumable);
        this.fragment = imagePickerFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation resumable) {
        return new NavigateHomeCoroutine(this.fragment, resumable);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before navigating.
        ResultKt.throwOnFailure(obj);
        int i = ImagePickerFragment.DEFAULT_FLAG;
        this.fragment.navigateTo(R.id.destination_home);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance per call keeps the captured fragment while giving each run its own
        // continuation.
        NavigateHomeCoroutine navigateHomeCoroutine = (NavigateHomeCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit noValue = Unit.INSTANCE;
        navigateHomeCoroutine.invokeSuspend(noValue);
        return noValue;
    }
}

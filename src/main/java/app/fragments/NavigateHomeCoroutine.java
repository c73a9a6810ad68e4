package app.fragments;

import app.continuation.Resumable;
import app.functions.TwoArgFunction;
import app.intrinsics.SuspendMarker;
import app.runtime.TaskScope;
import app.suspending.SuspendingBlock;
import app.values.NoValue;

import com.appure.zalvalia.R;
import com.pellania.zalvalia.ui.fragments.ImagePickerFragment;

/**
 * Coroutine body that navigates home and never suspends.
 */
public final class NavigateHomeCoroutine extends SuspendingBlock implements TwoArgFunction {
    public final ImagePickerFragment fragment;

    public NavigateHomeCoroutine(ImagePickerFragment imagePickerFragment, Resumable resumable) {
        super(resumable);
        this.fragment = imagePickerFragment;
    }

    @Override
    public final Resumable create(Object obj, Resumable resumable) {
        // Each run gets a fresh instance bound to the same fragment.
        return new NavigateHomeCoroutine(this.fragment, resumable);
    }

    @Override
    public final Object resume(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.B(obj);
        int i = ImagePickerFragment.DEFAULT_FLAG;
        this.fragment.navigateTo(R.id.destination_home);
        return NoValue.INSTANCE;
    }

    @Override
    public final Object combine(Object obj, Object obj2) {
        // Builds a new instance and runs it at once. The result is always NoValue.
        NavigateHomeCoroutine navigateHomeCoroutine = (NavigateHomeCoroutine) create((TaskScope) obj, (Resumable) obj2);
        NoValue noValue = NoValue.INSTANCE;
        navigateHomeCoroutine.resume(noValue);
        return noValue;
    }
}

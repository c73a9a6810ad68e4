package app.fragments;

import app.continuation.Resumable;
import app.functions.TwoArgFunction;
import app.intrinsics.SuspendMarker;
import app.runtime.TaskScope;
import app.suspending.SuspendingBlock;
import app.values.NoValue;

import com.google.android.gms.internal.ads.ri0;

import java.util.Collection;
import java.util.List;

/**
 * Coroutine body that hands a list of items to the view model's loader and never suspends.
 */
public final class LoadItemsCoroutine extends SuspendingBlock implements TwoArgFunction {
    public final List items;
    public final SelectionViewModel viewModel;

    public LoadItemsCoroutine(SelectionViewModel selectionViewModel, List list, Resumable resumable) {
        super(resumable);
        this.items = list;
        this.viewModel = selectionViewModel;
    }

    @Override
    public final Resumable create(Object obj, Resumable resumable) {
        List list = this.items;
        return new LoadItemsCoroutine(this.viewModel, list, resumable);
    }

    @Override
    public final Object resume(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.B(obj);
        List list = this.items;
        // A non-empty list goes to c_2.M with the view model and an ri0 callback. An empty list
        // sets the position to 2 instead, the code handleValue answers with an error toast.
        if (true ^ ((Collection) list).isEmpty()) {
            ri0 ri0Var = new ri0(1, this.viewModel);
            SelectionViewModel selectionViewModel = this.viewModel;
            com.bumptech.glide.c_2.M(selectionViewModel.d(), list, ri0Var);
        } else {
            this.viewModel.positionLiveData.h(2);
        }
        return NoValue.INSTANCE;
    }

    @Override
    public final Object combine(Object obj, Object obj2) {
        // Builds a new instance and runs it at once. The result is always NoValue.
        LoadItemsCoroutine loadItemsCoroutine = (LoadItemsCoroutine) create((TaskScope) obj, (Resumable) obj2);
        NoValue noValue = NoValue.INSTANCE;
        loadItemsCoroutine.resume(noValue);
        return noValue;
    }
}

/*
 * Coroutine body that hands a list of picked items to PictureFiles.copyPicked with a callback tied
 * to the view model, or flags an error on the view model's position LiveData when the list is
 * empty. create clones it with the same items and view model for a new continuation. invoke runs
 * that clone straight through, since the body never suspends.
 */
package app.fragments;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import media.CopyCallback;
import java.util.Collection;
import java.util.List;
import media.PictureFiles;

public final class LoadItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final SelectionViewModel viewModel;

    public LoadItemsCoroutine(SelectionViewModel selectionViewModel, List list, Continuation resumable) {
        super(2, resumable);
        this.items = list;
        this.viewModel = selectionViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation resumable) {
        List list = this.items;
        return new LoadItemsCoroutine(this.viewModel, list, resumable);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine resumed with a failure, before any work is done.
        ResultKt.throwOnFailure(obj);
        List list = this.items;
        // A non-empty list goes to PictureFiles.copyPicked with the view model and a CopyCallback. An empty list
        // sets the position to 2 instead, the code handleValue answers with an error toast.
        if (true ^ ((Collection) list).isEmpty()) {
            CopyCallback callback = new CopyCallback(1, this.viewModel);
            SelectionViewModel selectionViewModel = this.viewModel;
            PictureFiles.copyPicked(selectionViewModel.getApplication(), list, callback);
        } else {
            // postValue may be called from a background thread; observers receive the 2 later, on
            // the main thread.
            this.viewModel.positionLiveData.postValue(2);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadItemsCoroutine loadItemsCoroutine = (LoadItemsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit noValue = Unit.INSTANCE;
        // invokeSuspend returns without suspending, so invoke always ends with Unit.
        loadItemsCoroutine.invokeSuspend(noValue);
        return noValue;
    }
}

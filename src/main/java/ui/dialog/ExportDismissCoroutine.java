/*
 * Kotlin suspend-lambda class that runs once without suspending. create makes a fresh instance
 * bound to the same dialog. invoke casts the scope, creates that instance, runs its body at once
 * and returns Unit, and invokeSuspend does the work.
 */
package ui.dialog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that dismisses the dialog. onViewCreated starts it when no exporter is set.
 */
public final class ExportDismissCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExportDialogFragment dialog;

    public ExportDismissCoroutine(final ExportDialogFragment dialog, final Continuation continuation) {
        super(2, continuation);
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        return new ExportDismissCoroutine(this.dialog, continuation);
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        // The first argument must be a CoroutineScope, or the cast throws ClassCastException.
        final ExportDismissCoroutine coroutine = (ExportDismissCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation);
        final Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so dismiss is skipped in that case.
        ResultKt.throwOnFailure(result);
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }
}

package ui.dialog;

import g7.l_2;

import x6.p_2;

/**
 * Coroutine body that calls dialog.Y(false, false). N starts it when no exporter is set.
 */
public final class ExportDismissCoroutine extends s6.f_2 implements p_2 {
    public final ExportDialogFragment dialog;

    public ExportDismissCoroutine(final ExportDialogFragment dialog, final q6.e_2 continuation) {
        super(continuation);
        this.dialog = dialog;
    }

    @Override
    public final q6.e_2 a(final Object value, final q6.e_2 continuation) {
        // Each start gets a fresh instance bound to the given continuation.
        return new ExportDismissCoroutine(this.dialog, continuation);
    }

    @Override
    public final Object e(final Object scope, final Object continuation) {
        // Builds a new instance, runs its body directly and returns the unit value.
        final ExportDismissCoroutine coroutine = (ExportDismissCoroutine) this.a((l_2) scope, (q6.e_2) continuation);
        final n6.h_2 unit = n6.h_2.a;
        coroutine.i(unit);
        return unit;
    }

    @Override
    public final Object i(final Object result) {
        final r6.a_2 coroutineSuspended = r6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.B(result);
        this.dialog.Y(false, false);
        return n6.h_2.a;
    }
}

/*
 * Forwards a view click to a one-argument callback, with the clicked view as its argument. index
 * only selects a switch case, and every case reads a DEFAULT_ARG constant, checks the callback and
 * invokes it the same way. Listeners built with different indices therefore behave alike.
 */
package ui.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;
import functions.OneArgLambda;

public final class DialogClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final int index;

    /**
     * The OneArgLambda argument is stored as Function1, so OneArgLambda must implement Function1.
     */
    public DialogClickListener(final int index, final OneArgLambda callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        final int index = this.index;
        final Function1 callback = this.callback;
        // AlertDialogFragment uses 2 for ok and 3 for cancel; any index outside 0 to 4, negatives
        // included, goes to default.
        switch (index) {
            case 0: {
                final int ignored = ExitAdDialog.DEFAULT_ARG;
                // A null callback throws here on click rather than at construction.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(view);
                return;
            }
            case 1: {
                final int ignored = ExitAdDialog.DEFAULT_ARG;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(view);
                return;
            }
            case 2: {
                final int ignored = AlertDialogFragment.DEFAULT_ARG;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(view);
                return;
            }
            case 3: {
                final int ignored = AlertDialogFragment.DEFAULT_ARG;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(view);
                return;
            }
            case 4: {
                final int ignored = TwoOptionDialogFragment.DEFAULT_ARG;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(view);
                return;
            }
            default: {
                final int ignored = TwoOptionDialogFragment.DEFAULT_ARG;
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(view);
                return;
            }
        }
    }
}

/*
 * Dispatches a one-argument callback by kind. For kinds 4 and 5 the argument is the clicked View:
 * its id either chooses the dialog callback or is passed on, and then the dialog is dismissed. Any
 * other kind ignores the argument and restarts loading.
 */
package functions;

import android.view.View;

import com.appure.zalvalia.R;

import app.fragments.ImagesViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import ui.dialog.AlertDialogFragment;
import ui.dialog.TwoOptionDialogFragment;

/**
 * App lambdas with one argument. kind 4: a button of AlertDialogFragment; 5: an option of
 * TwoOptionDialogFragment; 6: the media store changed (target ImagesViewModel).
 */
public final class OneArgLambda implements Function1<Object, Unit> {
    public final int kind;
    public final Object target;

    public OneArgLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke(Object value) {
        switch (kind) {
            case 4: {
                AlertDialogFragment dialog = (AlertDialogFragment) target;
                // Only the view whose id is ok picks okCallback; any other clicked view picks
                // cancelCallback.
                Function0 callback = ((View) value).getId() == R.id.ok ? dialog.okCallback : dialog.cancelCallback;
                if (callback != null) {
                    callback.invoke();
                }
                // Dismissal happens even when the chosen callback is null, so a button without a
                // callback still closes the dialog.
                dialog.dismiss();
                break;
            }
            case 5: {
                TwoOptionDialogFragment dialog = (TwoOptionDialogFragment) target;
                if (dialog.listener != null) {
                    // The listener receives the raw view id of the clicked option.
                    dialog.listener.invoke(((View) value).getId());
                }
                dialog.dismiss();
                break;
            }
            // Every kind other than 4 and 5 lands here.
            default:
                ((ImagesViewModel) target).startLoading();
                break;
        }
        return Unit.INSTANCE;
    }
}

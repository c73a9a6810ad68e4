/*
 * Handles the callbacks of the consent flow for one ConsentManager. When the consent info update
 * finishes, it asks the manager to load the form. When the form loads, it stores it; if the stored
 * consent_status is 2 it shows the form in a full-screen dialog, and otherwise it ends the flow
 * through onDone. Form errors also end the flow through onDone. Showing must happen on the main
 * thread, and a ConsentStatusChecker handles the dismissal or any failure to show.
 */
package app.zalvalia.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.google.android.ump.FormError;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;

import consent.FormErrorListener;
import consent.FormLoadedListener;
import consent.InfoUpdateListener;
import support.ConsentDialogForm;
import support.ConsentError;
import support.ConsentInfo;
import support.FormLifecycleCallbacks;
import support.MainThread;

public final class ConsentListener
        implements FormLoadedListener, FormErrorListener, InfoUpdateListener
{
    public final ConsentManager manager;

    public ConsentListener(final ConsentManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onFormLoaded(final ConsentDialogForm consentForm)
    {
        final ConsentManager manager;
        final ConsentInfo info;
        final ConsentDialogForm form;

        manager = this.manager;
        // The form is stored on the manager first, so the steps below and the dismissal path read
        // the same instance.
        manager.consentForm = consentForm;
        info = manager.consentInfo;
        // consentInfo is set in the manager's constructor; a null here is reported as an
        // uninitialized property, as Kotlin lateinit access does.
        if (info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        // Only status 2 shows the form; any other value, including the default 0 when the key is
        // absent, finishes through onDone below.
        if (info.store.preferences.getInt("consent_status", 0) == 2) {
            form = manager.consentForm;
            if (form != null) {
                final ConsentStatusChecker checker = new ConsentStatusChecker(manager);
                final Handler handler = MainThread.handler;
                // Showing a dialog is tied to the main looper; a call from another thread throws
                // before any state changes.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    throw new IllegalStateException("Method must be call on main thread.");
                }
                // showCalled flips from false to true at most once, so a second show on the same
                // form skips the dialog and finishes the check through the checker instead.
                if (!form.showCalled.compareAndSet(false, true)) {
                    new ConsentError(3, "ConsentForm#show can only be invoked once.").toFormError();
                    checker.finishConsentCheck();
                } else {
                    final MainActivity activity = manager.activity;
                    // Lifecycle callbacks are registered on the application and kept on the form,
                    // and the activity goes into the form's holder, so the form keeps references
                    // to the activity that shows it.
                    final FormLifecycleCallbacks callbacks = new FormLifecycleCallbacks(form, activity);
                    form.application.registerActivityLifecycleCallbacks(callbacks);
                    form.lifecycleCallbacks.set(callbacks);
                    form.activityHolder.activity = activity;
                    // A translucent dialog with no title hosts the form's web view; being
                    // non-cancelable, it is not closed by the back key.
                    final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setContentView(form.webView);
                    dialog.setCancelable(false);
                    final Window window = dialog.getWindow();
                    if (window == null) {
                        new ConsentError(3, "Activity with null windows is passed in.").toFormError();
                        checker.finishConsentCheck();
                    } else {
                        // -1 is MATCH_PARENT on both sides and color 0 is fully transparent, so
                        // the web content fills the screen over the activity.
                        window.setLayout(-1, -1);
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        // The checker is set as the dismiss listener before show, so it is in
                        // place before the dialog can be dismissed.
                        form.dismissListener.set(checker);
                        dialog.show();
                        form.dialog = dialog;
                        // The page is told the message is presented only after the dialog is shown
                        // and stored on the form.
                        form.webView.sendEvent("UMP_messagePresented", "");
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("consentForm");
                throw null;
            }
        } else {
            manager.onDone.invoke();
        }
    }

    /**
     * The consent information is up to date, so the form is loaded next.
     */
    @Override
    public final void onInfoUpdated()
    {
        this.manager.loadConsentForm();
    }

    @Override
    public final void onFormError(final FormError error)
    {
        // Any form error ends the flow the same way as a status that needs no form: onDone runs
        // and the error itself is not inspected.
        this.manager.onDone.invoke();
    }
}

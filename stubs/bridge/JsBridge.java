// Stand-in for the UMP consent SDK (no network): the bridge between a form's page and the form. The page
// reports itself loaded at once; once presented, dismissing its dialog counts as the user's answer:
// the status becomes 3 (obtained) and the dismissed listener is told.
package bridge;

import android.preference.PreferenceManager;

import consent.FormDismissedListener;
import support.ConsentDialogForm;
import support.LoadCallbacks;

public final class JsBridge {

    private final ConsentDialogForm form;

    public JsBridge(final ConsentDialogForm form) {
        this.form = form;
    }

    public void pageLoaded() {
        final LoadCallbacks callbacks = form.loadListeners.getAndSet(null);
        if (callbacks != null) {
            callbacks.onLoaded.onFormLoaded(form);
        }
    }

    public void messagePresented() {
        form.dialog.setOnDismissListener(dialog -> {
            PreferenceManager.getDefaultSharedPreferences(form.application).edit()
                    .putInt("consent_status", 3).apply();
            form.application.unregisterActivityLifecycleCallbacks(form.lifecycleCallbacks.getAndSet(null));
            form.dialog = null;
            final FormDismissedListener listener = form.dismissListener.getAndSet(null);
            if (listener != null) {
                listener.finishConsentCheck();
            }
        });
    }
}

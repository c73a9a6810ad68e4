// Stand-in for the UMP consent SDK: its form-load timeout (a task the shrinker filed under this name).
// A form still loading when it runs fails with a timeout error.
package androidx.activity;

import support.ConsentDialogForm;
import support.ConsentError;
import support.LoadCallbacks;

public final class g_2 implements Runnable {

    private final Object target;

    public g_2(final int kind, final Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        final LoadCallbacks callbacks = ((ConsentDialogForm) target).loadListeners.getAndSet(null);
        if (callbacks != null) {
            callbacks.onError.onFormError(new ConsentError(2, "Web view timeout.").toFormError());
        }
    }
}

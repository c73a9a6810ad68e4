// Stand-in for the UMP consent SDK: its form-load timeout.
// A form still loading when it runs fails with a timeout error.
package support;

import support.ConsentDialogForm;
import support.ConsentError;
import support.LoadCallbacks;

public final class FormLoadTimeout implements Runnable {

    private final Object target;

    public FormLoadTimeout(final int kind, final Object target) {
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

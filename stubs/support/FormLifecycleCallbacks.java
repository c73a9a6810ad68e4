// Stand-in for the UMP consent SDK: follows the activity a form is shown over. The stand-in form needs
// nothing from it but to stop following when that activity is destroyed.
package support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class FormLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final ConsentDialogForm form;

    private final Activity activity;

    public FormLifecycleCallbacks(final ConsentDialogForm form, final Activity activity) {
        this.form = form;
        this.activity = activity;
    }

    @Override
    public void onActivityDestroyed(final Activity destroyed) {
        if (destroyed == activity) {
            form.application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override public void onActivityCreated(final Activity a, final Bundle state) { }
    @Override public void onActivityStarted(final Activity a) { }
    @Override public void onActivityResumed(final Activity a) { }
    @Override public void onActivityPaused(final Activity a) { }
    @Override public void onActivityStopped(final Activity a) { }
    @Override public void onActivitySaveInstanceState(final Activity a, final Bundle state) { }
}

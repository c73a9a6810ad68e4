// Stand-in for the UMP consent SDK: a consent form (ConsentForm) with the state the app's code reaches.
package support;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import consent.FormDismissedListener;

/**
 * Holds form state in public fields that the bridge and load timeout clear; unlike UMP's
 * ConsentForm it has no show method.
 */
public final class ConsentDialogForm {

    public final Application application;

    public final FormContent content;

    public final WebViewFactory webViewFactory;

    public FormWebView webView;

    public final AtomicReference<LoadCallbacks> loadListeners = new AtomicReference<>();

    public final AtomicBoolean showCalled = new AtomicBoolean();

    public final AtomicReference<FormLifecycleCallbacks> lifecycleCallbacks = new AtomicReference<>();

    public final ActivityHolder activityHolder = new ActivityHolder();

    public final AtomicReference<FormDismissedListener> dismissListener = new AtomicReference<>();

    public Dialog dialog;

    ConsentDialogForm(final Application application, final FormContent content) {
        this.application = application;
        this.content = content;
        this.webViewFactory = new WebViewFactory(this);
    }

    public static final class ActivityHolder {

        public Activity activity;
    }
}

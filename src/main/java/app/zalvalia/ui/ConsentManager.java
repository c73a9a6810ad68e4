/*
 * Runs the consent flow for one activity. The constructor requests a consent info update on the
 * request runner's executor with new ConsentListener instances; their onInfoUpdated calls
 * loadConsentForm, which builds the form, configures its web view, loads the form HTML and posts a
 * timeout. The consentForm and consentInfo fields are shared with ConsentListener and
 * ConsentStatusChecker, and onDone is the exit they invoke when the flow ends.
 */
package app.zalvalia.ui;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;

import java.util.Objects;
import java.util.concurrent.Executor;

import bridge.JsBridge;
import consent.RequestParameters;
import kotlin.jvm.functions.Function0;
import inject.FormBuilder;
import runners.ConsentUpdateTask;
import support.BridgeProvider;
import support.ConsentComponents;
import support.ConsentDialogForm;
import support.ConsentError;
import support.ConsentInfo;
import support.FormConfig;
import support.FormContent;
import support.FormLoadTimeout;
import support.FormLoader;
import support.FormProvider;
import support.FormWebView;
import support.LoadCallbacks;
import support.MainThread;
import support.WebViewFactory;
import tasks.RequestRunner;
import web.FormWebViewClient;
import wiring.FormScope;

public final class ConsentManager
{
    /**
     * Assigned by ConsentListener.onFormLoaded; stays null until a form has loaded.
     */
    public ConsentDialogForm consentForm;

    public final MainActivity activity;

    /**
     * Invoked when a loaded form is not shown, on a form error, and from ConsentStatusChecker.
     */
    public final Function0 onDone;

    /**
     * Assigned once in the constructor from the consent components; readers treat null as an
     * uninitialized Kotlin property.
     */
    public ConsentInfo consentInfo;

    public ConsentManager(final MainActivity activity, final ConsentAction onDone) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.onDone = onDone;
        // underAge is set to false on a builder, which is then copied into the parameters sent
        // with the update request.
        final RequestParameters builder = new RequestParameters();
        builder.underAge = false;
        final RequestParameters params = new RequestParameters(builder);
        final ConsentInfo info = (ConsentInfo) ConsentComponents.get(activity).consentInfoProvider.get();
        Intrinsics.checkNotNullExpressionValue(info, "getConsentInformation(...)");
        this.consentInfo = info;
        final ConsentListener callback = new ConsentListener(this);
        final ConsentListener callback2 = new ConsentListener(this);
        // The update runs on the runner's executor rather than on this thread; the two listeners
        // receive its outcome, and onInfoUpdated then loads the form.
        final RequestRunner runner = info.requestRunner;
        ((Executor) runner.executor).execute(new ConsentUpdateTask(runner, activity, params, callback, callback2));
    }

    /**
     * Must run on the main thread or it throws IllegalStateException. Builds the available form,
     * wires its web view and load callbacks and starts loading; results arrive later through
     * ConsentListener.onFormLoaded or onFormError.
     */
    public final void loadConsentForm() {
        final ConsentListener callback;
        final ConsentListener callback2;
        final FormLoader loader;
        final FormContent content;

        callback = new ConsentListener(this);
        callback2 = new ConsentListener(this);
        loader = (FormLoader) ConsentComponents.get(this.activity).formLoaderProvider.get();
        loader.getClass();
        final Handler mainThread = MainThread.handler;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }
        content = (FormContent) loader.availableForm.get();
        // With no form content the error goes straight to the listener's onFormError, which calls
        // onDone, and nothing is loaded.
        if (content == null) {
            callback2.onFormError(new ConsentError(3, "No available form can be built.").toFormError());
        } else {
            final FormBuilder formBuilder = (FormBuilder) loader.builderProvider.get();
            formBuilder.content = content;
            final ConsentDialogForm form = (ConsentDialogForm) ((FormProvider) new FormScope((ConsentComponents) formBuilder.components, content).formProvider).get();
            final WebViewFactory factory = (WebViewFactory) form.webViewFactory;
            final FormConfig config = (FormConfig) factory.configProvider.get();
            final Handler handler = MainThread.handler;
            Objects.requireNonNull(handler);
            final JsBridge bridge = ((BridgeProvider) factory.bridgeProvider).get();
            final FormWebView webView = new FormWebView(config, handler, bridge);
            form.webView = webView;
            // Color 0 keeps the web view transparent until the page draws; JavaScript is enabled
            // for the form page and its JsBridge.
            webView.setBackgroundColor(0);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new FormWebViewClient(webView));
            // The load callbacks are set before loading starts, so even an early page result
            // reaches the listeners.
            form.loadListeners.set(new LoadCallbacks(callback, callback2));
            final WebView view = form.webView;
            final FormContent formContent = form.content;
            // The HTML is loaded from memory with the content's base URL, so relative references
            // in the page resolve against that URL.
            view.loadDataWithBaseURL(formContent.baseUrl, formContent.html, "text/html", "UTF-8", null);
            // After 10000 ms (10 s) a FormLoadTimeout for this form runs on the main handler.
            handler.postDelayed(new FormLoadTimeout(21, form), 10000L);
        }
    }
}

// Stand-in for the UMP consent SDK: the web view that holds a consent form's page.
package support;

import android.os.Handler;
import android.webkit.WebView;

import bridge.JsBridge;

public final class FormWebView extends WebView {

    private final Handler handler;

    private final JsBridge bridge;

    public FormWebView(final FormConfig config, final Handler handler, final JsBridge bridge) {
        super(config.context);
        this.handler = handler;
        this.bridge = bridge;
    }

    @Override
    public void loadDataWithBaseURL(final String baseUrl, final String data, final String mimeType,
                                    final String encoding, final String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        handler.post(bridge::pageLoaded);
    }

    /** Tells the page an event; the only one sent is that the form is presented. */
    public void sendEvent(final String name, final String args) {
        bridge.messagePresented();
    }
}

// Stand-in for the UMP consent SDK: the web view client of a consent form (nothing to handle here).
package web;

import android.webkit.WebViewClient;

import support.FormWebView;

public final class FormWebViewClient extends WebViewClient {

    public FormWebViewClient(final FormWebView webView) {
    }
}

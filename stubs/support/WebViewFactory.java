// Stand-in for the UMP consent SDK: the parts a form's web view is built from.
package support;

import java.util.function.Supplier;

public final class WebViewFactory {

    public final Supplier<FormConfig> configProvider;

    public final BridgeProvider bridgeProvider;

    WebViewFactory(final ConsentDialogForm form) {
        this.configProvider = () -> new FormConfig(form.application);
        this.bridgeProvider = new BridgeProvider(form);
    }
}

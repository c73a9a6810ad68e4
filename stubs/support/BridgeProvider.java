// Stand-in for the UMP consent SDK: provides the bridge between a form's page and the form.
package support;

import bridge.JsBridge;

public final class BridgeProvider {

    private final ConsentDialogForm form;

    BridgeProvider(final ConsentDialogForm form) {
        this.form = form;
    }

    public JsBridge get() {
        return new JsBridge(form);
    }
}

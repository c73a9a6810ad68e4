// Stand-in for the UMP consent SDK: what the form's web view is built with.
package support;

import android.content.Context;

public final class FormConfig {

    public final Context context;

    FormConfig(final Context context) {
        this.context = context;
    }
}

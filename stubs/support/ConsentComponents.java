// Stand-in for the UMP consent SDK: the providers of its consent information and form loader.
package support;

import android.app.Application;
import android.content.Context;

import java.util.function.Supplier;

public final class ConsentComponents {

    public final Application application;

    public final Supplier<ConsentInfo> consentInfoProvider;

    public final Supplier<FormLoader> formLoaderProvider;

    private ConsentComponents(final Application application) {
        this.application = application;
        this.consentInfoProvider = () -> new ConsentInfo(application);
        this.formLoaderProvider = () -> new FormLoader(this);
    }

    public static ConsentComponents get(final Context context) {
        return new ConsentComponents((Application) context.getApplicationContext());
    }
}

// Stand-in for the UMP consent SDK: the form loader. A form is always available.
package support;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import inject.FormBuilder;

public final class FormLoader {

    public final AtomicReference<FormContent> availableForm =
            new AtomicReference<>(new FormContent(null, ""));

    public final Supplier<FormBuilder> builderProvider;

    FormLoader(final ConsentComponents components) {
        this.builderProvider = () -> new FormBuilder(components);
    }
}

// Stand-in for the UMP consent SDK: the scope that provides one consent form.
package wiring;

import support.ConsentComponents;
import support.FormContent;
import support.FormProvider;

public final class FormScope {

    public final FormProvider formProvider;

    public FormScope(final ConsentComponents components, final FormContent content) {
        this.formProvider = new FormProvider(components.application, content);
    }
}

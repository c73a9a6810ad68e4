// Stand-in for the UMP consent SDK: the builder of one consent form.
package inject;

import support.ConsentComponents;
import support.FormContent;

public final class FormBuilder {

    public final ConsentComponents components;

    public FormContent content;

    public FormBuilder(final ConsentComponents components) {
        this.components = components;
    }
}

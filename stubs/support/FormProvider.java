// Stand-in for the UMP consent SDK: provides a new consent form.
package support;

import android.app.Application;

public final class FormProvider {

    private final Application application;

    private final FormContent content;

    public FormProvider(final Application application, final FormContent content) {
        this.application = application;
        this.content = content;
    }

    public ConsentDialogForm get() {
        return new ConsentDialogForm(application, content);
    }
}

// Stand-in for the UMP consent SDK: the form-loaded listener under the name the app uses.
package consent;

import support.ConsentDialogForm;

public interface FormLoadedListener {
    void onFormLoaded(ConsentDialogForm form);
}

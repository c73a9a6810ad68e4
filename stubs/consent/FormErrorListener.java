// Stand-in for the UMP consent SDK: the listener for a failed info update or form load.
package consent;

import com.google.android.ump.FormError;
public interface FormErrorListener {
    void onFormError(FormError error);
}

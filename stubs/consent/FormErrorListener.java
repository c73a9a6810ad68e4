// Stand-in for the UMP consent SDK: the listener for a failed info update or form load.
package consent;

import com.google.android.gms.internal.ads.sm0;

public interface FormErrorListener {
    void onFormError(sm0 error);
}

// Stand-in for the UMP consent SDK: its internal error, turned into the public form error.
package support;

import com.google.android.ump.FormError;
public final class ConsentError {

    private final int code;

    private final String message;

    public ConsentError(final int code, final String message) {
        this.code = code;
        this.message = message;
    }

    public FormError toFormError() {
        return new FormError(code, message);
    }
}

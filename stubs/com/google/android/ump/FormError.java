// Stand-in for the UMP consent SDK: a form error (FormError).
package com.google.android.ump;

public final class FormError {

    public final int code;

    public final String message;

    public FormError(final int code, final String message) {
        this.code = code;
        this.message = message;
    }
}

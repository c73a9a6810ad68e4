// Stand-in for the UMP consent SDK: a form error (FormError) under the name the app uses.
package com.google.android.gms.internal.ads;

public final class sm0 {

    public final int code;

    public final String message;

    public sm0(final int code, final String message) {
        this.code = code;
        this.message = message;
    }
}

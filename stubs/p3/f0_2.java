// Stand-in for the Google Mobile Ads SDK: its error logger under the name the app uses.
package p3;

import android.util.Log;

public final class f0_2 {

    public static void h(final String message, final Throwable error) {
        Log.e("Ads", message, error);
    }
}

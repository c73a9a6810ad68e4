// Stand-in for the Google Mobile Ads SDK: its error logger under the name the app uses.
package logging;

import android.util.Log;

public final class AdLogger {

    public static void error(final String message, final Throwable error) {
        Log.e("Ads", message, error);
    }
}

// Stand-in for the UMP consent SDK: its main-thread handler.
package support;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    public static final Handler handler = new Handler(Looper.getMainLooper());
}

// Stand-in for the UMP consent SDK: the listeners of one form load.
package support;

import consent.FormErrorListener;
import consent.FormLoadedListener;

public final class LoadCallbacks {

    public final FormLoadedListener onLoaded;

    public final FormErrorListener onError;

    public LoadCallbacks(final FormLoadedListener onLoaded, final FormErrorListener onError) {
        this.onLoaded = onLoaded;
        this.onError = onError;
    }
}

// Stand-in for the UMP consent SDK (no network): the consent-info update. The stored status stays as it
// is and the update answers success.
package runners;

import android.app.Activity;

import consent.FormErrorListener;
import consent.InfoUpdateListener;
import consent.RequestParameters;
import tasks.RequestRunner;

public final class ConsentUpdateTask implements Runnable {

    private final InfoUpdateListener onSuccess;

    public ConsentUpdateTask(final RequestRunner runner, final Activity activity,
                             final RequestParameters params, final InfoUpdateListener onSuccess,
                             final FormErrorListener onFailure) {
        this.onSuccess = onSuccess;
    }

    @Override
    public void run() {
        onSuccess.onInfoUpdated();
    }
}

// Stand-in for the UMP consent SDK: the consent information (ConsentInformation). The status is kept in
// the app's default SharedPreferences under "consent_status": 0 unknown, 1 not required, 2 required,
// 3 obtained.
package support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import tasks.RequestRunner;

public final class ConsentInfo {

    public final Store store;

    public final RequestRunner requestRunner = new RequestRunner();

    public ConsentInfo(final Context context) {
        this.store = new Store(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static final class Store {

        public final SharedPreferences preferences;

        Store(final SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}

package app.zalvalia.ui;

import androidx.lifecycle.x0_2;

import com.appure.zalvalia.R;
import com.google.android.gms.internal.ads.vj1;
import com.google.android.gms.internal.ads.ye1;

import java.util.LinkedHashMap;

import compat.CompatActivity;
import contract.ResultContract;
import functions.OneArgFunction;
import results.ResultCallback;

/**
 * Registers its permission launcher in the constructor, so it must be built before the activity is
 * started.
 */
public final class PermissionRequester
{
    public final CompatActivity activity;

    public String pendingAction;

    public final LinkedHashMap pendingResults;

    public final androidx.activity.result.e_2 permissionLauncher;

    public OneArgFunction onDenied;

    public OneArgFunction onGranted;

    public int attempts;

    public PermissionRequester(final CompatActivity activity) {
        vj1.h("activity", activity);
        this.activity = activity;
        this.pendingAction = "";
        this.pendingResults = new LinkedHashMap();
        final ResultContract contract = new ResultContract(1);
        final ResultCallback callback = new ResultCallback(4, this);
        // The key joins a fixed prefix with the activity's counter, e.g. "activity_rq#0", which
        // keeps each registration unique.
        this.permissionLauncher = this.activity.resultRegistry.register("activity_rq#" + this.activity.requestCounter.getAndIncrement(), this.activity, contract, callback);
    }

    /**
     * Uses the grant-from-settings message with the settings and cancel labels. The callback holds
     * this requester.
     */
    public final void a() {
        ye1.F(this.activity, null, R.string.grant_permissions_from_settings, R.string.settings, R.string.cancel, new x0_2(5, this), 209);
    }
}

/*
 * Requests runtime permissions through an activity result launcher registered in the constructor
 * and keeps the pending permission, pending results, grant and denial handlers and an attempt
 * counter. askToGrantFromSettings shows a confirm dialog with the settings and cancel labels.
 */
package app.zalvalia.ui;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import functions.NoArgLambda;
import com.appure.zalvalia.R;
import kotlin.jvm.internal.Intrinsics;
import java.util.LinkedHashMap;

import contract.ResultContract;
import callbacks.ResultCallback;
import kotlin.jvm.functions.Function1;

public final class PermissionRequester
{
    public final AppCompatActivity activity;

    public String pendingPermission;

    public final LinkedHashMap pendingResults;

    public final ActivityResultLauncher permissionLauncher;

    public Function1 onDenied;

    public Function1 onGranted;

    public int attempts;

    public PermissionRequester(final AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.pendingPermission = "";
        this.pendingResults = new LinkedHashMap();
        final ResultContract contract = new ResultContract(1);
        final ResultCallback callback = new ResultCallback(4, this);
        // registerForActivityResult must run before the activity is started, so this object has to
        // be created during activity setup.
        this.permissionLauncher = this.activity.registerForActivityResult(contract, callback);
    }

    public final void askToGrantFromSettings() {
        ViewHelpers.showConfirmDialog(this.activity, null, R.string.grant_permissions_from_settings, R.string.settings, R.string.cancel, new NoArgLambda(5, this), 209);
    }
}

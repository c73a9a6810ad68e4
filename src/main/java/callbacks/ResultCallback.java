package callbacks;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import app.zalvalia.ui.PermissionRequester;

/**
 * Activity-result callbacks. Kind 4: the answer to PermissionRequester's permission request.
 * Kind 5: the answer to MyImagesFragment's system delete/write request.
 */
public final class ResultCallback implements ActivityResultCallback {
    public final int kind;
    public final Object target;

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch (kind) {
            case 4: {
                PermissionRequester requester = (PermissionRequester) target;
                Integer code = (Integer) requester.pendingResults.remove(requester.pendingPermission);
                if (code == null) {
                    return;
                }
                if ((Boolean) result) {
                    requester.attempts = 0;
                    requester.onGranted.invoke(code);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(requester.activity, requester.pendingPermission)) {
                    requester.attempts++;
                    requester.onDenied.invoke(code);
                } else if (requester.attempts++ > 0) {
                    // Denied again with no rationale due: the system no longer asks, so offer the
                    // app's settings page.
                    requester.askToGrantFromSettings();
                }
                return;
            }
            case 5: {
                // The system's answer to My images' delete (requestType 2) or write (1) request;
                // after a write consent the rename goes on.
                com.pellania.zalvalia.ui.fragments.MyImagesFragment fragment = (com.pellania.zalvalia.ui.fragments.MyImagesFragment) target;
                app.fragments.ImagesViewModel viewModel = fragment.viewModel;
                if (((androidx.activity.result.ActivityResult) result).getResultCode() == android.app.Activity.RESULT_OK && viewModel.requestType == 1) {
                    fragment.saveImage(viewModel.searchQuery, viewModel.selectedImage);
                }
                viewModel.requestType = 0;
                return;
            }
            default:
                return;
        }
    }
}

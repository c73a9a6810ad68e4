package app.contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The picker's activity-result contracts by kind: 0 GetContent (a MIME type in, the picked Uri or
 * null out), 1 RequestPermission (one permission in, granted out), 2 TakePicture (the output Uri in,
 * true when the photo was saved out).
 */
public class MediaContract<I> extends ActivityResultContract<I, Object> {
    public final int kind;
    private final ActivityResultContract contract;

    public MediaContract(int kind) {
        this.kind = kind;
        this.contract = kind == 0 ? new ActivityResultContracts.GetContent()
                : kind == 1 ? new ActivityResultContracts.RequestPermission() : new ActivityResultContracts.TakePicture();
    }

    @Override
    public Intent createIntent(Context context, I input) {
        return contract.createIntent(context, input);
    }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, I input) {
        return contract.getSynchronousResult(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return contract.parseResult(resultCode, intent);
    }
}

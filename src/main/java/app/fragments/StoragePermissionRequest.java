/*
 * Zero-argument function that asks the host fragment's MainActivity for permission to read images,
 * passing along the stored request code. Kind 0 treats the host as an ImagePickerFragment and any
 * other kind treats it as a MainFragment. A host of the other type therefore fails with
 * ClassCastException when the function is invoked.
 */
package app.fragments;

import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.pellania.zalvalia.ui.fragments.ImagePickerFragment;
import com.pellania.zalvalia.ui.fragments.MainFragment;

public final class StoragePermissionRequest extends Lambda implements Function0 {
    public final int kind;
    public final MediaBaseFragment host;
    /**
     * Passed unchanged to requestPermission in all four branches.
     */
    public final int requestCode;

    public StoragePermissionRequest(MediaBaseFragment mediaBaseFragment, int i, int kind) {
        super(0);
        this.kind = kind;
        this.host = mediaBaseFragment;
        this.requestCode = i;
    }

    // Android 13 and later use the media permission instead of the storage one.
    public final void requestStoragePermission() {
        int i = this.kind;
        MediaBaseFragment mediaBaseFragment = this.host;
        switch (i) {
            case 0:
                // TIRAMISU is API level 33; below it READ_EXTERNAL_STORAGE is requested with the
                // same code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ((ImagePickerFragment) mediaBaseFragment).getMainActivity().requestPermission(this.requestCode, "android.permission.READ_MEDIA_IMAGES");
                    break;
                } else {
                    ((ImagePickerFragment) mediaBaseFragment).getMainActivity().requestPermission(this.requestCode, "android.permission.READ_EXTERNAL_STORAGE");
                    break;
                }
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ((MainFragment) mediaBaseFragment).getMainActivity().requestPermission(this.requestCode, "android.permission.READ_MEDIA_IMAGES");
                    break;
                } else {
                    ((MainFragment) mediaBaseFragment).getMainActivity().requestPermission(this.requestCode, "android.permission.READ_EXTERNAL_STORAGE");
                    break;
                }
        }
    }

    @Override
    public final Object invoke() {
        Unit noValue = Unit.INSTANCE;
        // Both branches call requestStoragePermission; the kind matters only for the cast inside
        // it.
        switch (this.kind) {
            case 0:
                requestStoragePermission();
                return noValue;
            default:
                requestStoragePermission();
                return noValue;
        }
    }
}

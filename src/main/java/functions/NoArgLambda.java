package functions;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.pellania.zalvalia.ui.fragments.ImagePickerFragment;
import com.pellania.zalvalia.views.Ruler;

import app.fragments.ShowImagesLambda;
import app.zalvalia.ui.PermissionRequester;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * App lambdas without arguments. kind 5: open the app's settings page (target PermissionRequester);
 * 7: the exit dialog's ad loader (target ImagePickerFragment); 8: run a ShowImagesLambda; 10: the
 * Ruler's first layout task.
 */
public final class NoArgLambda implements Function0<Unit>, Runnable {
    public final int kind;
    public final Object target;

    public NoArgLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 5: {
                PermissionRequester requester = (PermissionRequester) target;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requester.activity.getPackageName(), null));
                requester.activity.startActivity(intent);
                break;
            }
            case 7:
                ((ImagePickerFragment) target).getMainActivity().loadNativeAd();
                break;
            case 8:
                ((ShowImagesLambda) target).run();
                break;
            default: {
                // The ruler starts with its lowest value under the centre line.
                Ruler ruler = (Ruler) target;
                ruler.scrollOffset = ruler.minScroll;
                ruler.invalidate();
                break;
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public void run() {
        invoke();
    }
}

/*
 * Runnable that performs one of three activity actions chosen by taskId: 0 hides the please-wait
 * indicator, 1 pops the navigation back stack to the image picker destination, and any other value
 * shows the error toast.
 */
package app.zalvalia.ui;

import com.appure.zalvalia.R;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public final class MainActivityTask implements Runnable
{
    public final int taskId;

    public final MainActivity activity;

    public MainActivityTask(final MainActivity activity, final int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    public final void run() {
        final MainActivity activity;
        final NavController navigator;

        // taskId is fixed at construction, so each instance always performs the same action.
        switch (taskId) {
            case 0:
                final MainActivity self = this.activity;
                Intrinsics.checkNotNullParameter(self, "this$0");
                self.hidePleaseWait();
                break;
            case 1:
                activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                navigator = Navigation.findNavController(activity, R.id.nav_host_fragment);
                // false keeps the image picker destination on the stack; the pop result is
                // ignored, since both outcomes just break.
                if (navigator.popBackStack(R.id.destination_image_picker, false)) {
                    break;
                }
                break;
            default:
                final MainActivity self1 = this.activity;
                Intrinsics.checkNotNullParameter(self1, "this$0");
                self1.showErrorToast();
                break;
        }
    }
}

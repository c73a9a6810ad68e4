package app.zalvalia.ui;

import com.appure.zalvalia.R;
import com.google.android.gms.internal.ads.vj1;
import com.pellania.zalvalia.MainActivity;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/**
 * taskId selects the work: 0 hides the wait indicator, 1 returns to the image picker, and any
 * other value shows the error toast.
 */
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

        switch (taskId) {
            case 0:
                final MainActivity self = this.activity;
                vj1.h("this$0", self);
                self.hidePleaseWait();
                break;
            case 1:
                activity = this.activity;
                vj1.h("this$0", activity);
                navigator = Navigation.findNavController(activity, R.id.nav_host_fragment);
                // The back stack is refreshed only when popTo returns true.
                if (navigator.popBackStack(R.id.destination_image_picker, false)) {
                    break;
                }
                break;
            default:
                final MainActivity self1 = this.activity;
                vj1.h("this$0", self1);
                self1.showErrorToast();
                break;
        }
    }
}

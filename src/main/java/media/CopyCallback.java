/*
 * Routes a copy's progress, result and failure to one of two receivers, chosen by kind. For kind
 * 0, each report is moved onto the activity's UI thread through runOnUiThread. For kind 1, values
 * go to the view model's LiveData through postValue, which accepts calls from the copying thread.
 * On that path a finished copy posts position 3 and a failure posts position 2.
 */
package media;

import com.appure.zalvalia.R;
import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.ui.fragments.ImagePickerFragment;

import app.fragments.MediaBaseFragment;

import app.fragments.SelectionViewModel;
import app.zalvalia.ui.MainActivityTask;

/**
 * What PictureFiles.copyPicked reports to. kind 0: a picture shared into the app (target MainActivity); kind 1: a
 * picture chosen in the picker (target SelectionViewModel).
 */
public final class CopyCallback {
    public final int kind;
    public final Object target;

    public CopyCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onProgress(final int percent) {
        if (kind == 0) {
            final MainActivity activity = (MainActivity) target;
            // percent is a final parameter, so the lambda can capture it for the later UI-thread
            // run.
            activity.runOnUiThread(() -> activity.setPleaseWaitProgress(percent));
        } else {
            ((SelectionViewModel) target).totalLiveData.postValue(percent);
        }
    }

    public void onDone(final String path) {
        if (kind == 0) {
            final MainActivity activity = (MainActivity) target;
            activity.runOnUiThread(() -> {
                // The pending path and refresh flag are stored before either task runs, and inside
                // this one UI-thread block task 1 runs before task 0.
                activity.pendingImagePath = path;
                activity.pendingRefresh = true;
                new MainActivityTask(activity, 1).run();
                // Already on the picker, nothing was popped and it will not resume again: go on to
                // the editor from here.
                MediaBaseFragment current = activity.findImageFragment(false);
                // isResumed filters out a picker that is still in the back stack but not showing.
                if (current instanceof ImagePickerFragment && current.isResumed()) {
                    ((ImagePickerFragment) current).navigateTo(R.id.destination_home);
                }
                new MainActivityTask(activity, 0).run();
            });
        } else {
            SelectionViewModel viewModel = (SelectionViewModel) target;
            // label is written before the position is posted, so it is already in place when the
            // posted value is delivered.
            viewModel.label = path;
            viewModel.positionLiveData.postValue(3);
        }
    }

    public void onFailed() {
        if (kind == 0) {
            MainActivity activity = (MainActivity) target;
            // These are two separate UI-thread posts, and they run in the order queued: task 2
            // first, then task 0.
            activity.runOnUiThread(new MainActivityTask(activity, 2));
            activity.runOnUiThread(new MainActivityTask(activity, 0));
        } else {
            ((SelectionViewModel) target).positionLiveData.postValue(2);
        }
    }
}

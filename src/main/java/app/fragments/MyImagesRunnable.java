/*
 * Lets MyImagesFragment hand one of two of its methods to code that takes a plain Runnable. run
 * checks that the fragment is non-null, then calls the chosen method on it.
 */
package app.fragments;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.ui.fragments.MyImagesFragment;

/**
 * Runs one of two fragment actions fixed at construction. Action 0 re-runs navigateBack; any
 * other value re-runs applyFilter.
 */
public final class MyImagesRunnable implements Runnable {
    public final int action;
    public final MyImagesFragment fragment;

    public MyImagesRunnable(MyImagesFragment myImagesFragment, int action) {
        this.action = action;
        this.fragment = myImagesFragment;
    }

    @Override
    public final void run() {
        int action = this.action;
        MyImagesFragment myImagesFragment = this.fragment;
        // Only 0 is special. 1 or any other value reaches applyFilter.
        switch (action) {
            case 0: {
                int columnCount = MyImagesFragment.COLUMN_COUNT;
                Intrinsics.checkNotNullParameter(myImagesFragment, "this$0");
                myImagesFragment.navigateBack();
                return;
            }
            default: {
                int columnCount = MyImagesFragment.COLUMN_COUNT;
                Intrinsics.checkNotNullParameter(myImagesFragment, "this$0");
                myImagesFragment.applyFilter();
                return;
            }
        }
    }
}

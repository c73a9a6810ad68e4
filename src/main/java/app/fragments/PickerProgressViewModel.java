/*
 * Holds a picker progress count that starts at 0. counter and counterView are the same LiveData
 * object, and setCount uses setValue, so it must be called on the main thread.
 */
package app.fragments;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class PickerProgressViewModel extends ViewModel {
    public final MutableLiveData counter;
    public final MutableLiveData counterView;

    public PickerProgressViewModel() {
        MutableLiveData liveData = new MutableLiveData();
        liveData.setValue(0);
        this.counter = liveData;
        this.counterView = liveData;
    }

    public final void setCount(int i10) {
        this.counter.setValue(i10);
    }
}

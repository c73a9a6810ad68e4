package app.fragments;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class PickerProgressViewModel extends ViewModel {
    public final MutableLiveData counter;
    public final MutableLiveData counterView;

    /**
     * Starts at 0. counterView is the same object as counter, so both expose one holder.
     */
    public PickerProgressViewModel() {
        MutableLiveData h0_2Var = new MutableLiveData();
        h0_2Var.setValue(0);
        this.counter = h0_2Var;
        this.counterView = h0_2Var;
    }

    public final void setCount(int i10) {
        this.counter.setValue(i10);
    }
}

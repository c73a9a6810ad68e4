package app.fragments;

import androidx.lifecycle.d1_2;
import androidx.lifecycle.h0_2;

public final class PickerProgressViewModel extends d1_2 {
    public final h0_2 counter;
    public final h0_2 counterView;

    /**
     * Starts at 0. counterView is the same object as counter, so both expose one holder.
     */
    public PickerProgressViewModel() {
        h0_2 h0_2Var = new h0_2();
        h0_2Var.g(0);
        this.counter = h0_2Var;
        this.counterView = h0_2Var;
    }

    public final void setCount(int i10) {
        this.counter.g(i10);
    }
}

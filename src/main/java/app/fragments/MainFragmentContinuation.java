package app.fragments;

import com.pellania.zalvalia.ui.fragments.MainFragment;

import q6.e_2;
import s6.c_2;

public final class MainFragmentContinuation extends c_2 {
    public MainFragment savedFragment;
    public boolean savedFlag;
    public Object result;
    public int label;
    public final MainFragment owner;

    public MainFragmentContinuation(MainFragment mainFragment, e_2 continuation) {
        super(continuation);
        this.owner = mainFragment;
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        // The top bit of label is set before re-entering restoreDrawing. This object is passed
        // along with the result just stored.
        this.label |= Integer.MIN_VALUE;
        int initialState = MainFragment.INITIAL_STATE;
        return this.owner.restoreDrawing(false, this);
    }
}

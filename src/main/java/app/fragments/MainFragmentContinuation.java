/*
 * Resumption frame for MainFragment.restoreDrawing. On resume it keeps the result, turns on the
 * top bit of label and re-enters restoreDrawing with false and itself. It returns that call's
 * result.
 */
package app.fragments;

import com.pellania.zalvalia.ui.fragments.MainFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainFragmentContinuation extends ContinuationImpl {
    public MainFragment savedFragment;
    public boolean savedFlag;
    public Object result;
    public int label;
    public final MainFragment owner;

    public MainFragmentContinuation(MainFragment mainFragment, Continuation continuation) {
        super(continuation);
        this.owner = mainFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        int initialState = MainFragment.INITIAL_STATE;
        return this.owner.restoreDrawing(false, this);
    }
}

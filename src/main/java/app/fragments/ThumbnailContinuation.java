/*
 * Resumption frame for MainFragment.makeBitmap. Each resume records the incoming result, sets the
 * top bit of label and calls makeBitmap with zeros and itself. It returns whatever that call
 * returns.
 */
package app.fragments;

import android.graphics.Bitmap;

import com.pellania.zalvalia.ui.fragments.MainFragment;

import app.render.BlurShadowRenderer;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThumbnailContinuation extends ContinuationImpl {
    public BlurShadowRenderer savedRenderer;
    public Bitmap savedBitmap;
    public Object result;
    public int label;
    public final MainFragment owner;

    public ThumbnailContinuation(MainFragment mainFragment, Continuation continuation) {
        super(continuation);
        this.owner = mainFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR leaves the lower bits of label as they were and only sets the sign bit.
        this.label |= Integer.MIN_VALUE;
        int initialState = MainFragment.INITIAL_STATE;
        return this.owner.makeBitmap(0, 0, this);
    }
}

/*
 * Resumption frame for MainFragment.getPreviewBitmap. When resumed, it records the incoming
 * result, sets the top bit of label and calls getPreviewBitmap again with itself as the
 * continuation. It returns whatever that call returns.
 */
package app.fragments;

import android.graphics.Bitmap;

import com.pellania.zalvalia.ui.fragments.MainFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BitmapContinuation extends ContinuationImpl {
    public MainFragment savedFragment;
    public Bitmap savedBitmap;
    public Object result;
    public int label;
    public final MainFragment owner;

    public BitmapContinuation(MainFragment mainFragment, Continuation continuation) {
        super(continuation);
        this.owner = mainFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the low bits of label and only turns on the sign bit, so label becomes
        // negative.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getPreviewBitmap(0, 0, this);
    }
}

package app.fragments;

import android.graphics.Bitmap;

import com.pellania.zalvalia.ui.fragments.MainFragment;

import app.render.BlurShadowRenderer;
import q6.e_2;
import s6.c_2;

public final class ThumbnailContinuation extends c_2 {
    public BlurShadowRenderer savedRenderer;
    public Bitmap savedBitmap;
    public Object result;
    public int label;
    public final MainFragment owner;

    public ThumbnailContinuation(MainFragment mainFragment, e_2 continuation) {
        super(continuation);
        this.owner = mainFragment;
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        int initialState = MainFragment.INITIAL_STATE;
        // The top bit of label is set before re-entering makeBitmap with 0, 0 and this object. The
        // object now holds the result just stored.
        return this.owner.makeBitmap(0, 0, this);
    }
}

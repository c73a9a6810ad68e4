package app.fragments;

import android.graphics.Bitmap;

import com.pellania.zalvalia.ui.fragments.MainFragment;

import q6.e_2;
import s6.c_2;

public final class BitmapContinuation extends c_2 {
    public MainFragment savedFragment;
    public Bitmap savedBitmap;
    public Object result;
    public int label;
    public final MainFragment owner;

    public BitmapContinuation(MainFragment mainFragment, e_2 continuation) {
        super(continuation);
        this.owner = mainFragment;
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        // The top bit of label is set before re-entering getPreviewBitmap with 0, 0 and this
        // object. The object now holds the result.
        this.label |= Integer.MIN_VALUE;
        return MainFragment.getPreviewBitmap(this.owner, 0, 0, this);
    }
}

package app.render;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.google.android.gms.internal.ads.vj1;

/** Clears the shadow canvas. */
public final class ClearLayerJob extends s6.f_2 implements x6.p_2 {
    public final BlurShadowRenderer state;

    public ClearLayerJob(final BlurShadowRenderer renderer, final q6.e_2 continuation) {
        super(continuation);
        state = renderer;
    }

    @Override
    public final q6.e_2 a(final Object o, final q6.e_2 continuation) {
        return new ClearLayerJob(state, continuation);
    }

    @Override
    public final Object e(final Object o, final Object o2) {
        final ClearLayerJob job = (ClearLayerJob) a((g7.l_2) o, (q6.e_2) o2);
        final n6.h_2 instance = n6.h_2.a;
        job.i(instance);
        return instance;
    }

    @Override
    public final Object i(final Object o) {
        com.bumptech.glide.e_2.B(o);
        final Canvas shadowCanvas = state.shadowCanvas;
        vj1.e(shadowCanvas);
        // CLEAR ignores the colour and sets every pixel to transparent. FillBlackJob instead makes
        // the same canvas opaque black.
        shadowCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        return n6.h_2.a;
    }

}

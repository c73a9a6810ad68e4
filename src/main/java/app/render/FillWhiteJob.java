package app.render;

import android.graphics.Canvas;

import com.google.android.gms.internal.ads.vj1;

/** Fills the alpha canvas with opaque black. */
public final class FillWhiteJob extends s6.f_2 implements x6.p_2 {
    public final BlurShadowRenderer state;

    public FillWhiteJob(final BlurShadowRenderer renderer, final q6.e_2 continuation) {
        super(continuation);
        state = renderer;
    }

    @Override
    public final q6.e_2 a(final Object o, final q6.e_2 continuation) {
        return new FillWhiteJob(state, continuation);
    }

    @Override
    public final Object e(final Object o, final Object o2) {
        // A fresh job bound to the given continuation is created and run directly.
        final FillWhiteJob job = (FillWhiteJob) a((g7.l_2) o, (q6.e_2) o2);
        final n6.h_2 instance = n6.h_2.a;
        job.i(instance);
        return instance;
    }

    @Override
    public final Object i(final Object o) {
        com.bumptech.glide.e_2.B(o);
        final Canvas alphaCanvas = state.alphaCanvas;
        vj1.e(alphaCanvas);
        // Same colour as FillBlackJob: 0xFF000000, opaque black, not white. Every pixel of the
        // alpha canvas becomes black.
        alphaCanvas.drawColor(-16777216);
        return n6.h_2.a;
    }

}

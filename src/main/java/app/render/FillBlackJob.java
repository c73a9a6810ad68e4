package app.render;

import android.graphics.Canvas;

import com.google.android.gms.internal.ads.vj1;

/** Fills the shadow canvas with opaque black. */
public final class FillBlackJob extends s6.f_2 implements x6.p_2 {
    public final BlurShadowRenderer state;

    public FillBlackJob(final BlurShadowRenderer renderer, final q6.e_2 continuation) {
        super(continuation);
        state = renderer;
    }

    @Override
    public final q6.e_2 a(final Object o, final q6.e_2 continuation) {
        return new FillBlackJob(state, continuation);
    }

    @Override
    public final Object e(final Object o, final Object o2) {
        // A fresh job bound to the given continuation is created and run directly.
        final FillBlackJob job = (FillBlackJob) a((g7.l_2) o, (q6.e_2) o2);
        final n6.h_2 instance = n6.h_2.a;
        job.i(instance);
        return instance;
    }

    @Override
    public final Object i(final Object o) {
        com.bumptech.glide.e_2.B(o);
        final Canvas shadowCanvas = state.shadowCanvas;
        vj1.e(shadowCanvas);
        // -16777216 is 0xFF000000, opaque black. Drawn over any content, it yields black
        // everywhere.
        shadowCanvas.drawColor(-16777216);
        return n6.h_2.a;
    }

}

package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.google.android.gms.internal.ads.vj1;

/** Clears the alpha canvas and draws alphaBitmap back onto it. */
public final class RedrawLayerJob extends s6.f_2 implements x6.p_2 {
    public final BlurShadowRenderer state;

    public RedrawLayerJob(final BlurShadowRenderer renderer, final q6.e_2 continuation) {
        super(continuation);
        state = renderer;
    }

    @Override
    public final q6.e_2 a(final Object o, final q6.e_2 continuation) {
        return new RedrawLayerJob(state, continuation);
    }

    @Override
    public final Object e(final Object o, final Object o2) {
        final RedrawLayerJob job = (RedrawLayerJob) a((g7.l_2) o, (q6.e_2) o2);
        final n6.h_2 instance = n6.h_2.a;
        job.i(instance);
        return instance;
    }

    @Override
    public final Object i(final Object o) {
        com.bumptech.glide.e_2.B(o);
        final BlurShadowRenderer state = this.state;
        final Canvas alphaCanvas = state.alphaCanvas;
        vj1.e(alphaCanvas);
        // CLEAR ignores the colour and makes every pixel transparent, so the redraw below does not
        // blend with old content.
        alphaCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        final Canvas alphaCanvas2 = state.alphaCanvas;
        vj1.e(alphaCanvas2);
        final Bitmap alphaBitmap = state.alphaBitmap;
        vj1.e(alphaBitmap);
        // This uses the shared paint, so its current xfermode, mask filter and alpha apply. The
        // draw jobs reset xfermode and mask filter after use.
        alphaCanvas2.drawBitmap(alphaBitmap, 0.0f, 0.0f, state.paint);
        return n6.h_2.a;
    }

}

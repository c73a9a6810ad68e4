package app.render;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.google.android.gms.internal.ads.vj1;

public final class ClearBlurLayerJob extends s6.f_2 implements x6.p_2 {
    public final BlurShadowRenderer shadow;

    public ClearBlurLayerJob(BlurShadowRenderer blurShadowRenderer, q6.e_2 continuation) {
        super(continuation);
        this.shadow = blurShadowRenderer;
    }

    @Override
    public final q6.e_2 a(Object value, q6.e_2 continuation) {
        return new ClearBlurLayerJob(shadow, continuation);
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((ClearBlurLayerJob) a((g7.l_2) scope, (q6.e_2) continuation)).i(n6.h_2.a);
    }

    @Override
    public final Object i(Object result) {
        r6.a_2 suspended = r6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.B(result);
        Canvas canvas = shadow.maskCanvas;
        vj1.e(canvas);
        // Wipes every mask pixel to transparent. The shadow canvas and its bitmap are not touched.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        return n6.h_2.a;
    }
}

package app.render;

import android.graphics.PorterDuff;

public final class ClearCanvasJob extends s6.f_2 implements x6.p_2 {
    public final BlurShadowRenderer shadow;

    public ClearCanvasJob(BlurShadowRenderer blurShadowRenderer, q6.e_2 continuation) {
        super(continuation);
        this.shadow = blurShadowRenderer;
    }

    @Override
    public final q6.e_2 a(Object value, q6.e_2 continuation) {
        return new ClearCanvasJob(shadow, continuation);
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((ClearCanvasJob) a((g7.l_2) scope, (q6.e_2) continuation)).i(n6.h_2.a);
    }

    @Override
    public final Object i(Object result) {
        r6.a_2 suspended = r6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.B(result);
        // Clears the whole shadow bitmap to transparent. Nothing is redrawn here, so it stays
        // empty until another draw fills it.
        shadow.shadowCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        return n6.h_2.a;
    }
}

package app.render;

import android.graphics.Canvas;
import android.graphics.PorterDuff;

public final class DrawShadowBitmapJob extends s6.f_2 implements x6.p_2 {
    public final BlurShadowRenderer shadow;

    public DrawShadowBitmapJob(BlurShadowRenderer blurShadowRenderer, q6.e_2 continuation) {
        super(continuation);
        this.shadow = blurShadowRenderer;
    }

    @Override
    public final q6.e_2 a(Object value, q6.e_2 continuation) {
        return new DrawShadowBitmapJob(shadow, continuation);
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((DrawShadowBitmapJob) a((g7.l_2) scope, (q6.e_2) continuation)).i(n6.h_2.a);
    }

    @Override
    public final Object i(Object result) {
        r6.a_2 suspended = r6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.B(result);
        // Clearing first makes the overlay replace the old shadow content instead of blending over
        // stale pixels.
        shadow.shadowCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Canvas canvas = shadow.shadowCanvas;
        BlurShadowRenderer blurShadowRenderer = shadow;
        // Uses the shared paint, which drawShadow leaves with no xfermode, so the overlay is drawn
        // with normal blending at the origin.
        canvas.drawBitmap(blurShadowRenderer.editBitmaps.overlay, 0.0f, 0.0f, blurShadowRenderer.paint);
        return n6.h_2.a;
    }
}

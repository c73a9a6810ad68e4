package app.render;

public final class ApplyShadowJob extends s6.f_2 implements x6.p_2 {
    public final BlurShadowRenderer shadow;

    public ApplyShadowJob(BlurShadowRenderer blurShadowRenderer, q6.e_2 continuation) {
        super(continuation);
        this.shadow = blurShadowRenderer;
    }

    @Override
    public final q6.e_2 a(Object value, q6.e_2 continuation) {
        return new ApplyShadowJob(shadow, continuation);
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((ApplyShadowJob) a((g7.l_2) scope, (q6.e_2) continuation)).i(n6.h_2.a);
    }

    @Override
    public final Object i(Object result) {
        r6.a_2 suspended = r6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.B(result);
        // Passes shadowBitmap, the bitmap behind shadowCanvas, to drawOverlay. The job has no
        // suspension point and finishes in one step.
        this.shadow.editBitmaps.drawOverlay(shadow.shadowBitmap);
        return n6.h_2.a;
    }
}

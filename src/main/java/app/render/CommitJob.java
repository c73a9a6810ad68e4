package app.render;

/** Passes the renderer's blurredBitmap to its source. */
public final class CommitJob extends s6.f_2 implements x6.p_2 {
    public final BlurShadowRenderer state;

    public CommitJob(final BlurShadowRenderer renderer, final q6.e_2 continuation) {
        super(continuation);
        state = renderer;
    }

    @Override
    public final q6.e_2 a(final Object o, final q6.e_2 continuation) {
        return new CommitJob(state, continuation);
    }

    @Override
    public final Object e(final Object o, final Object o2) {
        final CommitJob job = (CommitJob) a((g7.l_2) o, (q6.e_2) o2);
        final n6.h_2 instance = n6.h_2.a;
        job.i(instance);
        return instance;
    }

    @Override
    public final Object i(final Object o) {
        com.bumptech.glide.e_2.B(o);
        final BlurShadowRenderer state = this.state;
        // The bitmap is passed as it stands when the job runs. Any later change to blurredBitmap
        // is seen through the same reference.
        state.source.drawOverlay(state.blurredBitmap);
        return n6.h_2.a;
    }

}

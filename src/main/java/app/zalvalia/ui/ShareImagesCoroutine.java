package app.zalvalia.ui;

import com.google.android.gms.internal.ads.ri0;
import com.pellania.zalvalia.MainActivity;

import java.util.List;

import core.UnitValue;
import coroutines.Resumable;
import functions.TwoArgFunction;
import state.CoroutineState;
import suspend.SuspendBlock;

/**
 * Passes the activity, its image list and a callback object built from the activity to a single
 * call, then returns Unit.
 */
public final class ShareImagesCoroutine extends SuspendBlock implements TwoArgFunction
{
    public final MainActivity activity;

    public final List images;

    public ShareImagesCoroutine(final MainActivity activity, final List images, final Resumable continuation) {
        super(continuation);
        this.activity = activity;
        this.images = images;
    }

    @Override
    public final Resumable create(final Object o, final Resumable continuation) {
        // Each run builds a fresh instance holding the same activity and the same list object, not
        // a copy.
        return new ShareImagesCoroutine(this.activity, this.images, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((ShareImagesCoroutine)this.create(o, (Resumable)o2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.B(o);
        final MainActivity activity = this.activity;
        final ri0 ri0 = new ri0(0, activity);
        com.bumptech.glide.c_2.M(activity, this.images, ri0);
        return UnitValue.INSTANCE;
    }
}

/*
 * Coroutine body that passes the picked images to PictureFiles.copyPicked with a CopyCallback
 * bound to the activity. It has no suspension point, so the copy call runs to its end within one
 * invokeSuspend call.
 */
package app.zalvalia.ui;

import media.CopyCallback;
import com.pellania.zalvalia.MainActivity;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import media.PictureFiles;

public final class ShareImagesCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final MainActivity activity;

    public final List images;

    public ShareImagesCoroutine(final MainActivity activity, final List images, final Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.images = images;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new ShareImagesCoroutine(this.activity, this.images, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((ShareImagesCoroutine)this.create(o, (Continuation)o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure, before any copying starts.
        ResultKt.throwOnFailure(o);
        final MainActivity activity = this.activity;
        final CopyCallback callback = new CopyCallback(0, activity);
        PictureFiles.copyPicked(activity, this.images, callback);
        return Unit.INSTANCE;
    }
}

/*
 * Runs when the confirmation is accepted. It launches the deletion of the plain entries as a
 * coroutine on the activity's lifecycle scope. It then runs the follow-up at once, without waiting
 * for that coroutine.
 */
package handlers;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.ui.fragments.MyImagesFragment;

import java.util.ArrayList;
import java.util.Collection;

import app.fragments.ShowImagesLambda;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import media.DeleteImagesCoroutine;

/**
 * "Yes" of the trash confirmation from API 30 (kind 1): deletes the selected plain files, then
 * asks the media store to delete the rest.
 */
public final class DeleteConfirmCallback implements Function0<Unit> {
    public final Collection plainEntries;
    public final MyImagesFragment fragment;
    public final ShowImagesLambda followUp;
    public final int kind;

    public DeleteConfirmCallback(Collection plainEntries, MyImagesFragment fragment, ShowImagesLambda followUp, int kind) {
        this.plainEntries = plainEntries;
        this.fragment = fragment;
        this.followUp = followUp;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        MainActivity activity = fragment.getMainActivity();
        // The scope belongs to the activity, not the fragment. The coroutine receives a new
        // ArrayList copy, so later changes to plainEntries do not reach it, and true makes it
        // reload the list itself.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new DeleteImagesCoroutine(activity, true, new ArrayList(plainEntries)));
        // This runs right after launch returns, while the deletion may still be in progress.
        followUp.invoke();
        return Unit.INSTANCE;
    }
}

/*
 * Wraps MainFragment actions as Kotlin no-argument functions, so they can be handed to callers
 * that expect a Function0. invoke delegates to runAction for every kind and returns Unit.
 * runAction reads kind and acts on the fragment captured at construction.
 */
package app.fragments;

import com.appure.zalvalia.databinding.FragmentHomeBinding;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.ui.fragments.MainFragment;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * No-argument action chosen by kind. 0 launches the load coroutine, and 1 shows the wait screen
 * and launches the task coroutine. 2 resets edit mode and sets the count to 2, 3 leaves the
 * editor, and other values refresh the preview ball.
 */
public final class MainFragmentLambda extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final MainFragment fragment;

    public MainFragmentLambda(MainFragment mainFragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = mainFragment;
    }

    public final void runAction() {
        MainFragment mainFragment = this.fragment;
        switch (this.kind) {
            case 0:
                // Tied to the fragment's lifecycle scope, so the coroutine is cancelled when that
                // lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainFragmentLoadCoroutine(mainFragment));
                return;
            case 1:
                // The wait screen is shown first, so it is already up before the task coroutine
                // gets to run.
                MainActivity.showPleaseWait(mainFragment.getMainActivity());
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainFragmentTaskCoroutine(mainFragment));
                return;
            case 2:
                // editMode is reset before the view model check. If viewModel has not been set,
                // the uninitialized vm error is thrown after editMode is already 0.
                mainFragment.editMode = 0;
                PickerProgressViewModel pickerProgressViewModel = mainFragment.viewModel;
                if (pickerProgressViewModel != null) {
                    pickerProgressViewModel.setCount(2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
            case 3:
                int initialState = MainFragment.INITIAL_STATE;
                mainFragment.leaveEditor();
                return;
            default:
                FragmentHomeBinding binding = mainFragment.binding;
                // binding must be non-null, so this kind only works while the fragment's view
                // exists.
                Intrinsics.checkNotNull(binding);
                // The preview ball's scale is synced to the editor view model's scale before
                // updatePreviewBall redraws it.
                binding.previewBall.setScaleFactor(mainFragment.getMainActivity().getViewModel().scale);
                mainFragment.updatePreviewBall();
                return;
        }
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                runAction();
                return unit;
            case 1:
                runAction();
                return unit;
            case 2:
                runAction();
                return unit;
            case 3:
                runAction();
                return unit;
            default:
                runAction();
                return unit;
        }
    }
}

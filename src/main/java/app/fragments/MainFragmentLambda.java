package app.fragments;

import com.google.android.gms.internal.ads.i40;
import com.google.android.gms.internal.ads.vj1;
import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.ui.fragments.MainFragment;
import com.pellania.zalvalia.views.PreviewBall;

import u5.o0_2;
import x6.a_2;
import y6.f_2;

/**
 * No-argument action chosen by init. 0 launches the load coroutine, and 1 shows the wait screen
 * and launches the task coroutine. 2 resets edit mode and sets the count to 2, 3 leaves the
 * editor, and other values refresh the preview ball.
 */
public final class MainFragmentLambda extends f_2 implements a_2 {
    public final int _init;
    public final MainFragment _this;

    public MainFragmentLambda(MainFragment mainFragment, int init) {
        super(0);
        this._init = init;
        this._this = mainFragment;
    }

    public final void runAction() {
        MainFragment mainFragment = this._this;
        switch (this._init) {
            case 0:
                p4.w_2.q(o0_2.h(mainFragment), null, new MainFragmentLoadCoroutine(mainFragment, null), 3);
                return;
            case 1:
                // The wait screen is shown on the calling thread before the coroutine is launched.
                MainActivity.showPleaseWait(mainFragment.getMainActivity());
                p4.w_2.q(o0_2.h(mainFragment), null, new MainFragmentTaskCoroutine(mainFragment, null), 3);
                return;
            case 2:
                // editMode is reset before the count changes to 2.
                mainFragment.editMode = 0;
                PickerProgressViewModel pickerProgressViewModel = mainFragment.viewModel;
                if (pickerProgressViewModel != null) {
                    pickerProgressViewModel.setCount(2);
                    return;
                } else {
                    vj1.t("vm");
                    throw null;
                }
            case 3:
                int initialState = MainFragment.INITIAL_STATE;
                mainFragment.leaveEditor();
                return;
            default:
                i40 binding = mainFragment.binding;
                vj1.e(binding);
                ((PreviewBall) binding.g).setScaleFactor(mainFragment.getMainActivity().getViewModel().scale);
                mainFragment.updatePreviewBall();
                return;
        }
    }

    @Override
    public final Object b() {
        n6.h_2 unit = n6.h_2.a;
        switch (this._init) {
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

package app.fragments;

import com.google.android.gms.internal.ads.vj1;
import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.ui.fragments.MainFragment;

import app.zalvalia.ui.EditBitmaps;
import app.zalvalia.ui.ImageEditorViewModel;
import app.render.BlurEngine;
import q6.e_2;
import s6.f_2;
import x6.p_2;

/**
 * Builds a BlurEngine for the current image and stores it on the activity's view model.
 */
public final class PreviewSetupCoroutine extends f_2 implements p_2 {
    public final MainFragment fragment;

    public PreviewSetupCoroutine(MainFragment mainFragment, e_2 continuation) {
        super(continuation);
        this.fragment = mainFragment;
    }

    @Override
    public final e_2 a(Object obj, e_2 continuation) {
        return new PreviewSetupCoroutine(fragment, continuation);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        PreviewSetupCoroutine previewSetupCoroutine = (PreviewSetupCoroutine) a((g7.l_2) obj, (e_2) obj2);
        n6.h_2 unit = n6.h_2.a;
        previewSetupCoroutine.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object obj) {
        r6.a_2 suspended = r6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.B(obj);
        // Only getMainActivity is used, so the fragment is read through its MediaBaseFragment
        // type.
        MediaBaseFragment mediaBaseFragment = this.fragment;
        ImageEditorViewModel viewModel = mediaBaseFragment.getMainActivity().getViewModel();
        MainActivity mainActivity = mediaBaseFragment.getMainActivity();
        EditBitmaps editBitmaps = ImageEditorViewModel.currentImage;
        // The static currentImage must be set before this runs, since the engine is built from it.
        vj1.e(editBitmaps);
        viewModel.tools = new BlurEngine(mainActivity, editBitmaps);
        return n6.h_2.a;
    }
}

package app.fragments;

import com.appure.zalvalia.R;
import com.google.android.gms.internal.ads.ye1;
import com.pellania.zalvalia.ui.fragments.MainFragment;

import q6.e_2;
import s6.f_2;
import x6.p_2;

public final class ResetDialogCoroutine extends f_2 implements p_2 {
    public final MainFragment fragment;

    public ResetDialogCoroutine(MainFragment mainFragment, e_2 continuation) {
        super(continuation);
        this.fragment = mainFragment;
    }

    @Override
    public final e_2 a(Object obj, e_2 continuation) {
        return new ResetDialogCoroutine(fragment, continuation);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        ResetDialogCoroutine resetDialogCoroutine = (ResetDialogCoroutine) a((g7.l_2) obj, (e_2) obj2);
        n6.h_2 unit = n6.h_2.a;
        resetDialogCoroutine.i(unit);
        return unit;
    }

    @Override
    public final Object i(Object obj) {
        r6.a_2 suspended = r6.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.B(obj);
        MainFragment mainFragment = this.fragment;
        // Passes the update_project and reset_framebuffer strings with a MainFragmentLambda of
        // init 0, which launches MainFragmentLoadCoroutine. The values 0, 0 and 220 are passed as
        // they stand.
        ye1.F(mainFragment.getMainActivity(), new Integer(R.string.update_project), new Integer(R.string.reset_framebuffer), 0, 0, new MainFragmentLambda(mainFragment, 0), 220);
        return n6.h_2.a;
    }
}

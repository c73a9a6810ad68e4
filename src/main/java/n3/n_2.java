package n3;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of diag_exit_with_ad: k cancel, l root, m message, n native_ad_card, o native_ad_placeholder, p ok, q title. */
public final class n_2 {
    public final ConstraintLayout j;
    public final Button k;
    public final ConstraintLayout l;
    public final TextView m;
    public final CardView n;
    public final FrameLayout o;
    public final Button p;
    public final TextView q;

    public n_2(ConstraintLayout j, Button k, ConstraintLayout l, TextView m, CardView n, FrameLayout o, Button p, TextView q) {
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
    }
}

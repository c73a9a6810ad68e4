package o2;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/** View binding of diag_my_alert: k cancel, l checkbox, m message, n ok, o root, p title. */
public final class q_2 {
    public final LinearLayout j;
    public final AppCompatButton k;
    public final CheckBox l;
    public final TextView m;
    public final AppCompatButton n;
    public final LinearLayout o;
    public final TextView p;

    public q_2(LinearLayout j, AppCompatButton k, CheckBox l, TextView m, AppCompatButton n, LinearLayout o, TextView p) {
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
    }
}

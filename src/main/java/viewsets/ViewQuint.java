package viewsets;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of diag_two_options. */
public final class ViewQuint {
    public final LinearLayout root;
    public final Button first;
    public final Button second;
    public final TextView title;
    public final LinearLayout titleCont;

    public ViewQuint(LinearLayout root, Button first, Button second, TextView title, LinearLayout titleCont) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.title = title;
        this.titleCont = titleCont;
    }
}

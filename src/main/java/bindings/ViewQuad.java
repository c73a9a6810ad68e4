package bindings;

import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of diag_rename_item: first cancel, second rename, third the name field. */
public final class ViewQuad {
    public final ConstraintLayout root;
    public final Button first;
    public final Button second;
    public final EditText third;

    public ViewQuad(ConstraintLayout root, Button first, Button second, EditText third) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

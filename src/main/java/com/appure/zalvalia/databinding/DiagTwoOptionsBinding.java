/*
 * Holds the views of a two-choice layout: a title inside its own container and two option buttons
 * under a LinearLayout root. The constructor only stores each argument in a public final field.
 */
package com.appure.zalvalia.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of diag_two_options. */
public final class DiagTwoOptionsBinding {
    public final LinearLayout root;
    public final Button option1;
    public final Button option2;
    public final TextView title;
    public final LinearLayout titleCont;

    public DiagTwoOptionsBinding(LinearLayout root, Button option1, Button option2, TextView title, LinearLayout titleCont) {
        this.root = root;
        this.option1 = option1;
        this.option2 = option2;
        this.title = title;
        this.titleCont = titleCont;
    }
}

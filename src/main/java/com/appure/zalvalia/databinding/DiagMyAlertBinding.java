/*
 * Holds the views of an alert layout with a title, a message, a checkbox and ok and cancel
 * buttons. The constructor stores its seven arguments unchanged in public final fields.
 */
package com.appure.zalvalia.databinding;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

/** View binding of diag_my_alert; the layout's root is also its view with the id root. */
public final class DiagMyAlertBinding {
    public final LinearLayout rootView;
    public final AppCompatButton cancel;
    public final CheckBox checkbox;
    public final TextView message;
    public final AppCompatButton ok;
    /**
     * root is a field of its own beside rootView, though both are LinearLayouts; the constructor
     * keeps whichever two references it is given.
     */
    public final LinearLayout root;
    public final TextView title;

    public DiagMyAlertBinding(LinearLayout rootView, AppCompatButton cancel, CheckBox checkbox, TextView message, AppCompatButton ok, LinearLayout root, TextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.checkbox = checkbox;
        this.message = message;
        this.ok = ok;
        this.root = root;
        this.title = title;
    }
}

/*
 * Holds the four views of a rename layout: the name field, the rename and cancel buttons and the
 * root. The constructor stores each one unchanged in a public final field.
 */
package com.appure.zalvalia.databinding;

import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of diag_rename_item; title is the name field. */
public final class DiagRenameItemBinding {
    public final ConstraintLayout root;
    public final Button cancel;
    public final Button rename;
    public final EditText title;

    public DiagRenameItemBinding(ConstraintLayout root, Button cancel, Button rename, EditText title) {
        this.root = root;
        this.cancel = cancel;
        this.rename = rename;
        this.title = title;
    }
}

package com.google.android.gms.internal.ads;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of diag_export (the export dialog), fields in the order ExportDialogFragment builds
 * it; the getters give ResizeClickListener its readable names.
 */
public final class w5_2 {
    public final ConstraintLayout a;
    public final ImageButton b;
    public final Spinner c;
    public final EditText d;
    public final ImageButton e;
    public final ConstraintLayout f;
    public final ImageButton g;
    public final CheckBox h;
    public final ImageButton i;
    public final EditText j;
    public final EditText k;

    public w5_2(ConstraintLayout root, ImageButton cancel, Spinner formatSpinner, EditText height,
            ImageButton keepRatio, ConstraintLayout layout, ImageButton ok, CheckBox originalSize,
            ImageButton originalSizeHelp, EditText title, EditText width) {
        this.a = root;
        this.b = cancel;
        this.c = formatSpinner;
        this.d = height;
        this.e = keepRatio;
        this.f = layout;
        this.g = ok;
        this.h = originalSize;
        this.i = originalSizeHelp;
        this.j = title;
        this.k = width;
    }

    public CheckBox getCheckBox() {
        return h;
    }

    public EditText getWidth() {
        return k;
    }

    public EditText getHeight() {
        return d;
    }

    public ImageButton getKeepRatio() {
        return e;
    }

    public EditText getNameEdit() {
        return j;
    }
}

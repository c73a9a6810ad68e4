/*
 * Holds the views of a dialog that takes a name, a width and a height, a format from a spinner and
 * an original-size checkbox with its help button, plus ok and cancel image buttons. The
 * constructor only copies its eleven arguments into public final fields.
 */
package com.appure.zalvalia.databinding;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of diag_export (the export dialog), fields in the order ExportDialogFragment builds
 * it.
 */
public final class DiagExportBinding {
    public final ConstraintLayout root;
    public final ImageButton cancel;
    public final Spinner formatSpinner;
    public final EditText height;
    public final ImageButton keepRatio;
    public final ConstraintLayout layout;
    public final ImageButton ok;
    public final CheckBox originalSize;
    public final ImageButton originalSizeHelp;
    public final EditText title;
    public final EditText width;

    /**
     * Arguments are matched by position alone, and several share a type: three EditTexts (height,
     * title, width) and four ImageButtons. A swapped pair still compiles but wires a field to the
     * wrong view.
     */
    public DiagExportBinding(ConstraintLayout root, ImageButton cancel, Spinner formatSpinner, EditText height,
            ImageButton keepRatio, ConstraintLayout layout, ImageButton ok, CheckBox originalSize,
            ImageButton originalSizeHelp, EditText title, EditText width) {
        this.root = root;
        this.cancel = cancel;
        this.formatSpinner = formatSpinner;
        this.height = height;
        this.keepRatio = keepRatio;
        this.layout = layout;
        this.ok = ok;
        this.originalSize = originalSize;
        this.originalSizeHelp = originalSizeHelp;
        this.title = title;
        this.width = width;
    }
}

/*
 * Holds the views of a dialog with ok and cancel buttons, a title, a message and a card whose
 * frame layout is the slot for a native ad. The constructor stores each argument in a public final
 * field and does nothing else. So the fields never change after construction, and each one is null
 * only if null was passed in.
 */
package com.appure.zalvalia.databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of diag_exit_with_ad; the layout's root is also its container. */
public final class DiagExitWithAdBinding {
    public final ConstraintLayout rootView;
    public final Button cancel;
    public final ConstraintLayout container;
    public final TextView message;
    public final CardView nativeAdCard;
    public final FrameLayout nativeAdPlaceholder;
    public final Button ok;
    public final TextView title;

    public DiagExitWithAdBinding(ConstraintLayout rootView, Button cancel, ConstraintLayout container, TextView message, CardView nativeAdCard, FrameLayout nativeAdPlaceholder, Button ok, TextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.container = container;
        this.message = message;
        this.nativeAdCard = nativeAdCard;
        this.nativeAdPlaceholder = nativeAdPlaceholder;
        this.ok = ok;
        this.title = title;
    }
}

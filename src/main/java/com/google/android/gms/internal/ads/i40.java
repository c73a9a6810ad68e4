package com.google.android.gms.internal.ads;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.zalvalia.vac.RenderView;
import com.pellania.zalvalia.views.PreviewBall;
import com.pellania.zalvalia.views.Ruler;

/** View binding of fragment_home (the editor screen); fields in constructor order. */
public final class i40 {
    public final ConstraintLayout a;
    public final ConstraintLayout b;
    public final ImageButton c;
    public final ImageButton d;
    public final ImageButton e;
    public final ImageButton f;
    public final PreviewBall g;
    public final RenderView h;
    public final Ruler i;
    public final SeekBar j;
    public final ImageButton k;
    public final CheckBox l;
    public final ConstraintLayout m;
    public final ImageButton n;
    public final SeekBar o;

    public i40(ConstraintLayout root, ConstraintLayout bottomButtons, ImageButton butBlur, ImageButton butExport,
               ImageButton butMove, ImageButton butRubber, PreviewBall previewBall, RenderView renderView, Ruler ruler,
               SeekBar strokeBlurSlider, ImageButton strokeWidthCancel, CheckBox strokeWidthCheckbox,
               ConstraintLayout strokeWidthContainer, ImageButton strokeWidthOk, SeekBar strokeWidthSlider) {
        a = root;
        b = bottomButtons;
        c = butBlur;
        d = butExport;
        e = butMove;
        f = butRubber;
        g = previewBall;
        h = renderView;
        i = ruler;
        j = strokeBlurSlider;
        k = strokeWidthCancel;
        l = strokeWidthCheckbox;
        m = strokeWidthContainer;
        n = strokeWidthOk;
        o = strokeWidthSlider;
    }
}

/*
 * Holds the views of the editing screen. These are the drawing surface (RenderView), a Ruler and a
 * PreviewBall from the app's own view packages, and four image buttons for move, rubber, blur and
 * export with their bottomButtons container. A stroke-width panel adds two sliders, a checkbox and
 * ok and cancel buttons. The constructor takes fifteen views and stores each one unchanged in a
 * public final field, so the binding is fixed for its whole life.
 */
package com.appure.zalvalia.databinding;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.zalvalia.vac.RenderView;
import com.pellania.zalvalia.views.PreviewBall;
import com.pellania.zalvalia.views.Ruler;

/** View binding of fragment_home (the editor screen); fields in constructor order. */
public final class FragmentHomeBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout bottomButtons;
    public final ImageButton butBlur;
    public final ImageButton butExport;
    public final ImageButton butMove;
    public final ImageButton butRubber;
    public final PreviewBall previewBall;
    public final RenderView renderView;
    public final Ruler ruler;
    /**
     * strokeBlurSlider and strokeWidthSlider are both SeekBars, so only the constructor's argument
     * order tells them apart.
     */
    public final SeekBar strokeBlurSlider;
    public final ImageButton strokeWidthCancel;
    public final CheckBox strokeWidthCheckbox;
    public final ConstraintLayout strokeWidthContainer;
    public final ImageButton strokeWidthOk;
    public final SeekBar strokeWidthSlider;

    /**
     * Parameters follow the field order. Six are ImageButtons, three are ConstraintLayouts and two
     * are SeekBars, so a reordered call still compiles but binds the wrong view to a field; keep
     * both lists in step when adding a view.
     */
    public FragmentHomeBinding(ConstraintLayout root, ConstraintLayout bottomButtons, ImageButton butBlur, ImageButton butExport,
               ImageButton butMove, ImageButton butRubber, PreviewBall previewBall, RenderView renderView, Ruler ruler,
               SeekBar strokeBlurSlider, ImageButton strokeWidthCancel, CheckBox strokeWidthCheckbox,
               ConstraintLayout strokeWidthContainer, ImageButton strokeWidthOk, SeekBar strokeWidthSlider) {
        this.root = root;
        this.bottomButtons = bottomButtons;
        this.butBlur = butBlur;
        this.butExport = butExport;
        this.butMove = butMove;
        this.butRubber = butRubber;
        this.previewBall = previewBall;
        this.renderView = renderView;
        this.ruler = ruler;
        this.strokeBlurSlider = strokeBlurSlider;
        this.strokeWidthCancel = strokeWidthCancel;
        this.strokeWidthCheckbox = strokeWidthCheckbox;
        this.strokeWidthContainer = strokeWidthContainer;
        this.strokeWidthOk = strokeWidthOk;
        this.strokeWidthSlider = strokeWidthSlider;
    }
}

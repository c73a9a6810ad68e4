package util;

/**
 * Brush geometry shared by the stroke drawing, the brush outline and the preview ball.
 */
public final class StrokeMath {

    /**
     * How far the soft edge of a brush of the given width reaches past its half width, in the
     * same units as width. softness is ImageEditorViewModel.minBlur (0..1), so 0 gives a hard edge.
     */
    public static float blurExtent(final float width, final float softness) {
        return width * softness;
    }
}

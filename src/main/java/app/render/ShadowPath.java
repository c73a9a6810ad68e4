/*
 * Holds a path's two blur radii, a closed flag, a segment list, a point array and a bounding box.
 * drawShadowPath reads the radii for the sigmas and the bounds for the clip.
 */
package app.render;

import android.graphics.RectF;

import java.util.ArrayList;

public final class ShadowPath {

    public final float radiusX;
    public final float radiusY;
    public final boolean closed;
    public final ArrayList segments;
    public float[] points;
    public final RectF bounds;

    public ShadowPath(float f, float f2, boolean z) {
        this.radiusX = f;
        this.radiusY = f2;
        this.closed = z;
        this.segments = new ArrayList();
        RectF rectF = new RectF();
        // The bounds start with left above right and top above bottom, so they describe no area
        // until points set them.
        rectF.left = Float.MAX_VALUE;
        rectF.top = Float.MAX_VALUE;
        rectF.right = Float.MIN_VALUE;
        rectF.bottom = Float.MIN_VALUE;
        this.bounds = rectF;
    }
}

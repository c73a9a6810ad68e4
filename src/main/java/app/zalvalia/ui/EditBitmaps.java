/*
 * Holds the bitmaps of the image being edited: the decoded source, a base copy of it and an
 * overlay of the same size, plus the path, mime type and the dimensions passed in. getWidth and
 * getHeight report the decoded size, while getOriginalWidth and getOriginalHeight report the
 * values given to the constructor, which are larger when the image was sampled down.
 */
package app.zalvalia.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import kotlin.jvm.internal.Intrinsics;

public final class EditBitmaps
{
    public final String imagePath;

    /**
     * Dimensions passed by the caller; decodeImage passes them already swapped for quarter-turn
     * EXIF orientations.
     */
    public final int width;

    public final int height;

    public final Bitmap source;

    public final String mimeType;

    public final Bitmap base;

    public final Bitmap overlay;

    public EditBitmaps(final String imagePath, final Bitmap source, final int width, final int height, final String mimeType) {
        Intrinsics.checkNotNullParameter(imagePath, "imgPath");
        this.imagePath = imagePath;
        this.source = source;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        // Both working bitmaps are ARGB_8888 at the source's size, so they align pixel for pixel
        // with it.
        final Bitmap bitmap = Bitmap.createBitmap(this.source.getWidth(), this.source.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        this.base = bitmap;
        final Bitmap bitmap2 = Bitmap.createBitmap(this.source.getWidth(), this.source.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap2, "createBitmap(...)");
        this.overlay = bitmap2;
        this.resetBase();
    }

    public final int getHeight()
    {
        return this.source.getHeight();
    }

    public final int getWidth()
    {
        return this.source.getWidth();
    }

    public final int getOriginalWidth() { return this.width; }

    public final int getOriginalHeight() { return this.height; }

    public final void drawOverlay(final Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "withBmp");
        final Canvas canvas = new Canvas(this.overlay);
        // Clearing to transparent first discards the previous overlay, so after each call only the
        // new bitmap is on it.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, (Paint)null);
    }

    public final void resetBase() {
        new Canvas(this.base).drawBitmap(this.source, 0.0f, 0.0f, (Paint)null);
    }
}

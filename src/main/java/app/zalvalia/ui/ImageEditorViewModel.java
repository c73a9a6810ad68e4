/*
 * Holds the image editor's state. Static fields keep the decoded EditBitmaps and editor flags
 * shared across every instance, while each view model owns its undo and redo lists, bounds, scale
 * and renderer references. decodeImage releases the previous image's bitmaps, reads the size and
 * EXIF orientation, picks a power-of-two sample size near a screen-based target and decodes the
 * bitmap.
 */
package app.zalvalia.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.zalvalia.MainActivity;

import java.util.ArrayList;

import app.history.HistoryAction;
import app.render.BlurEngine;
import app.render.BlurShadowRenderer;
import media.PictureFiles;

public final class ImageEditorViewModel
        extends ViewModel
{
    public static boolean enableZoom = true;

    public static boolean enablePan = true;

    public static float maxBlur = 2.4f;

    public static float minBlur = 0.4f;

    /**
     * Shared by all instances; decodeImage recycles its bitmaps and sets it to null before
     * decoding, so older references must not be drawn after that call.
     */
    public static EditBitmaps currentImage;

    public static boolean dirty;

    public static boolean extendedRange;

    public static boolean locked;

    public static boolean saved;

    public BlurShadowRenderer canvas;

    public BlurEngine tools;

    public final ArrayList<HistoryAction> undoHistory;

    public final ArrayList<HistoryAction> redoHistory;

    public final RectF imageBounds;

    public final RectF dstRect;

    public float scale;

    public boolean active;

    public String label;

    public ImageEditorViewModel() {
        super();
        this.undoHistory = new ArrayList();
        this.redoHistory = new ArrayList();
        this.imageBounds = new RectF(0.0f, 0.0f, 100.0f, 100.0f);
        this.dstRect = new RectF();
        this.scale = 1.0f;
        this.active = true;
    }

    /**
     * Returns null when the bitmap cannot be decoded; currentImage is left null then, and storing
     * the result is up to the caller.
     */
    public static EditBitmaps decodeImage(final String imagePath) {
        Intrinsics.checkNotNullParameter(imagePath, "imagePath");
        final EditBitmaps previous = ImageEditorViewModel.currentImage;
        if (previous != null) {
            previous.source.recycle();
            previous.base.recycle();
            previous.overlay.recycle();
        }
        ImageEditorViewModel.currentImage = null;
        final BitmapFactory.Options inOptions = new BitmapFactory.Options();
        // A bounds-only decode reads width, height and mime type without allocating pixels.
        inOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, inOptions);
        final int outWidth = inOptions.outWidth;
        final int outHeight = inOptions.outHeight;
        int width;
        int height;
        try {
            final int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // orientations 5 to 8 are turned by a quarter, so width and height swap
            if (orientation == 5 || orientation == 6 || orientation == 7 || orientation == 8) {
                width = outHeight;
                height = outWidth;
            }
            else {
                width = outWidth;
                height = outHeight;
            }

        }
        catch (Exception object) {

            object.printStackTrace();
            width = outWidth;
            height = outHeight;
        }
        // Without a decoder mime type it is taken from the extension: photo.jpg gives image/jpg,
        // and a path without a dot uses the whole path.
        if (inOptions.outMimeType == null) {
            final String substring = imagePath.substring(imagePath.lastIndexOf('.') + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            inOptions.outMimeType = "image/".concat(substring);
        }
        final String outMimeType = inOptions.outMimeType;
        Intrinsics.checkNotNullExpressionValue(outMimeType, "outMimeType");
        final int screenWidth = MainActivity.screenWidth;
        final int screenHeight = MainActivity.screenHeight;
        // maxSize starts as the larger screen side, then is clamped: above 1800 becomes 1800,
        // below 800 becomes 800, and 800 to 1023 becomes 1024. A 1080 by 2340 screen gives 1800.
        int maxSize = screenWidth;
        if (screenWidth <= screenHeight) {
            maxSize = screenHeight;
        }
        if (maxSize > 1800) {
            maxSize = 1800;
        }
        else if (maxSize < 800) {
            maxSize = 800;
        }
        else if (maxSize < 1024) {
            maxSize = 1024;
        }
        final int largest;
        if (width > height) {
            largest = width;
        }
        else {
            largest = height;
        }
        int scaled = largest;
        int sampleSize = 1;
        // Doubles the sample size until the longest side divided by it fits maxSize; a 4000 pixel
        // side with maxSize 1800 goes through 1, 2 and 4, ending at 1000.
        for (; scaled > maxSize; scaled = largest / sampleSize) {
            sampleSize *= 2;
        }
        if (sampleSize > 1) {
            // Continuing the example, 4000 / 2 = 2000 is 200 from 1800 while 1000 is 800 away, so
            // the sample size drops back to 2 and the decoded side can exceed maxSize.
            final int abs = Math.abs(scaled - maxSize);
            final int half = sampleSize / 2;
            // take the smaller sample size when it lands closer to the target
            if (Math.abs(largest / half - maxSize) < abs) {
                sampleSize = half;
            }
        }
        // The width and height handed on are the full, orientation-adjusted values, not the
        // sampled size.
        final Bitmap bitmap = PictureFiles.decodeUpright(imagePath, sampleSize, null);
        if (bitmap != null) {
            return new EditBitmaps(imagePath, bitmap, width, height, outMimeType);
        }
        return null;

    }
}

package app.render;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.zalvalia.ui.EditBitmaps;

import com.pellania.zalvalia.MainActivity;

import kotlinx.coroutines.BuildersKt;

/**
 * Blurs or pixelates the base bitmap of an EditBitmaps, with RenderScript where it is
 * available and a pure-Java box blur otherwise.
 */
public final class BlurEngine {
    public final EditBitmaps target;

    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;
    public Allocation inAllocation;
    public Allocation outAllocation;
    public boolean supported;

    public float lastRadius;      // radius of the most recent runBlur()
    public float previousRadius;  // the radius before it, or 0 if that was a pixelation value

    // Working buffers of the box blur, kept while the bitmap size stays the same.
    public int[] pixelBuffer;
    public int[] tempBuffer;

    public BlurEngine(final MainActivity activity, final EditBitmaps target) {
        this.target = target;
        final Bitmap bitmap = target.base;

        try {
            renderScript = RenderScript.create(activity.getApplicationContext());
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.RGBA_8888(renderScript));
            // Both allocations are sized from target.base at construction, and copyFrom/copyTo
            // need the same size later.
            inAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            outAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            supported = !(inAllocation == null || outAllocation == null);
            if (!supported) {
                release();
            }
        } catch (Exception | IncompatibleClassChangeError e) {
            release();
            supported = false;
        }
    }

    /**
     * One box-blur pass over an ARGB int buffer. Each line is blurred and written transposed
     * into out, so two passes with swapped sizes blur both directions.
     *
     *     length     = line length (pixels per line)
     *     lineCount  = number of lines
     *     radius     = box radius
     *     in         = input buffer, (length * lineCount) ints
     *     out        = output buffer
     *
     * Out-of-bounds taps are clamped, so border pixels repeat.
     */
    public static void boxBlurPass(final int length, final int lineCount, final int radius,
                                     final int[] in, final int[] out) {
        final int last = length - 1;                  // index of the last pixel on a line
        // Example: radius 2 gives a box width of 5.
        final int div = radius * 2 + 1;               // box width

        // Lookup table for sum / div, so the per-pixel inner loop needs no division.
        final int[] div256 = new int[div * 256];
        for (int d = 0; d < div256.length; d++) {
            div256[d] = d / div;
        }

        int off = 0;
        for (int line = 0; line < lineCount; line++) {
            int aSum = 0;
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;

            // Prime the window with the leftmost pixel + its neighbors (clamped borders).
            for (int k = -radius; k <= radius; k++) {
                // A radius longer than the line just repeats the border pixels.
                int idx = k < 0 ? 0 : (k > last ? last : k);
                int p = in[off + idx];
                aSum += (p >> 24) & 0xFF;
                rSum += (p >> 16) & 0xFF;
                gSum += (p >> 8) & 0xFF;
                bSum += p & 0xFF;
            }

            // Pixel x of this line lands at x*lineCount + line, so out needs length*lineCount
            // ints.
            int outIndex = line; // write position advances by lineCount between pixels
            for (int x = 0; x < length; x++) {
                // Emit the average for the current window.
                out[outIndex] = (div256[aSum] << 24)
                        | (div256[rSum] << 16)
                        | (div256[gSum] << 8)
                        | div256[bSum];

                // Slide the window: add the pixel entering on the right,
                // subtract the pixel leaving on the left (clamped to the line).
                int xp = x + radius + 1;
                if (xp > last) xp = last;
                int xm = x - radius;
                if (xm < 0) xm = 0;
                int pIn = in[off + xp];
                int pOut = in[off + xm];
                // Alpha is shifted before masking, because bit 31 is the sign bit.
                aSum += ((pIn >> 24) & 0xFF) - ((pOut >> 24) & 0xFF);
                // Differences of masked values stay multiples of the channel unit, and the
                // arithmetic shift keeps negative deltas exact.
                rSum += ((pIn & 0x00FF0000) - (pOut & 0x00FF0000)) >> 16;
                gSum += ((pIn & 0x0000FF00) - (pOut & 0x0000FF00)) >> 8;
                bSum += (pIn & 0x000000FF) - (pOut & 0x000000FF);

                outIndex += lineCount; // always transposed: rows<->columns
            }
            off += length; // next line in the input buffer
        }
    }

    /** Pure-Java separable box blur - the fallback when RenderScript isn't supported or fails. */
    public void blurBitmap(final float radius) {
        final int r = (int) radius;
        target.resetBase();
        // A radius below 1 only resets base.
        if (r > 0) {
            final Bitmap bmp = target.base;
            final int w = bmp.getWidth();
            final int h = bmp.getHeight();
            final int len = w * h;

            // Allocate the working buffers the first time or when the size changed.
            if (pixelBuffer == null || pixelBuffer.length != len) {
                pixelBuffer = new int[len];
                tempBuffer = new int[len];
            }

            target.base.getPixels(pixelBuffer, 0, w, 0, 0, w, h);
            // Approximate a Gaussian by running the box blur 3 times.
            for (int i = 0; i < 3; i++) {
                // Horizontal pass (rows)
                boxBlurPass(w, h, r, pixelBuffer, tempBuffer);
                // Vertical pass (columns of the temp buffer)
                boxBlurPass(h, w, r, tempBuffer, pixelBuffer);
            }
            target.base.setPixels(pixelBuffer, 0, w, 0, 0, w, h);
        }
    }

    /**
     * Objects are destroyed, but the fields keep their references.
     */
    public void release() {
        if (inAllocation != null) inAllocation.destroy();
        if (outAllocation != null) outAllocation.destroy();
        if (blurScript != null) blurScript.destroy();
        if (renderScript != null) renderScript.destroy();
    }

    /**
     * Runs BlurJob for radius and waits for it. Before that, the previous radius is remembered
     * (0 if it was a pixelation value of 1000 or more) so the RenderScript path can continue
     * from it.
     */
    public Object runBlur(final float radius, final kotlin.coroutines.Continuation continuation) {
        if (lastRadius < 1000) {
            previousRadius = lastRadius;
        } else {
            // Zero makes the RenderScript path reset base instead of stacking passes onto a
            // pixelated image.
            previousRadius = 0.0f;
        }
        lastRadius = radius;
        final Object withContext = BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getDefault(), new BlurJob(radius, this, null), continuation);
        // The suspension marker is passed up so the caller is resumed when BlurJob finishes.
        if (withContext == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return kotlin.Unit.INSTANCE;
    }

}

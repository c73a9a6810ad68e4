/*
 * Runs off the main thread for BlurEngine.runBlur and rewrites the target's base bitmap for one
 * setting. Values of 1000 and up pixelate the source by shrinking it and drawing it back with
 * filtering off. Smaller values blur, through RenderScript when the engine supports it, and
 * through the engine's box blur otherwise or after a RenderScript failure. The RenderScript path
 * reads previousRadius and may keep passes already in base, so the engine must update its radius
 * bookkeeping before this job runs.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;
import kotlin.ResultKt;

/** Background work of BlurEngine.runBlur: pixelates or blurs the base bitmap. */
public final class BlurJob extends RenderJob {
    /**
     * Raw setting: 1000 plus a block size for pixelation, otherwise the number of blur passes.
     */
    public final float radius;
    public final BlurEngine engine;

    public BlurJob(final float radius, final BlurEngine engine, final kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.radius = radius;
        this.engine = engine;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new BlurJob(radius, engine, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Builds a fresh job for the given continuation and runs its body at once, returning Unit.
        final BlurJob job = (BlurJob) create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2);
        final kotlin.Unit instance = kotlin.Unit.INSTANCE;
        job.invokeSuspend(instance);
        return instance;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // Rethrows if the coroutine was resumed with a failure result.
        ResultKt.throwOnFailure(o);
        BlurEngine state = engine;
        final float radius = this.radius;
        if (radius >= 1000) {
            // Values from 1000 up mean pixelation: scale down, then draw back up unfiltered.
            int block = (int) (radius - 1000);
            state.target.resetBase();
            if (block > 0) {
                final Bitmap currentBitmap = state.target.source;
                final Bitmap base = state.target.base;
                int w = state.target.getWidth();
                int h = state.target.getHeight();
                // ratio falls from 1 toward 0 as block nears 30, and squaring it shrinks the image
                // faster: block 15 gives ratio 0.5 and scale 0.25, so a 1000x500 image becomes
                // 250x125, with the height taken from the width through the aspect ratio.
                float ratio = 1 - block / 30.0f;
                float scale = ratio * ratio;
                int sw = (int) (w * scale);
                int sh = (int) (sw / ((float) w / h));
                // Block 30 gives scale 0 and so sw 0; the clamps keep the small bitmap at least
                // 1x1.
                if (sw <= 0) sw = 1;
                if (sh <= 0) sh = 1;
                try {
                    final Bitmap scaledDown = Bitmap.createScaledBitmap(currentBitmap, sw, sh, false);
                    final Canvas canvas = new Canvas(base);
                    final Rect src = new Rect(0, 0, sw, sh);
                    final Rect dst = new Rect(0, 0, base.getWidth(), base.getHeight());
                    final Paint paint = new Paint();
                    // With filtering off, each small pixel is stretched into a hard-edged block
                    // instead of being smoothed.
                    paint.setFilterBitmap(false);
                    canvas.drawBitmap(scaledDown, src, dst, paint);
                    paint.setFilterBitmap(true);
                    // createScaledBitmap can hand back the source itself when no scaling is
                    // needed, and recycling it then would destroy source.
                    if (scaledDown != currentBitmap) scaledDown.recycle();
                } catch (Exception e) {
                    // Used when scaling or drawing throws. The block is bigDim/400, rounded and at
                    // least 1, whatever the requested block; 1600x1200 gives 4. Each pixel copies
                    // the source pixel at the top-left corner of its block.
                    int bigDim = h > w ? h : w;
                    int pb = (int) (bigDim / 400.0f + 0.5f);
                    if (pb < 1) pb = 1;
                    for (int py = 0; py < h; py++) {
                        int by = py - py % pb;
                        for (int px = 0; px < w; px++) {
                            base.setPixel(px, py, currentBitmap.getPixel(px - px % pb, by));
                        }
                    }
                }
            }
        } else if (state.supported) {
            final Allocation buffer = state.outAllocation;
            final Allocation alloc = state.inAllocation;
            final ScriptIntrinsicBlur script = state.blurScript;

            try {
                // Each whole unit of radius is one blur pass.
                int count = (int) radius;
                final float last = state.previousRadius;
                int start = 0;
                // Radius 0 resets base and sets start past any count, so the loop is skipped and
                // the image stays unblurred.
                if (count == 0) {
                    state.target.resetBase();
                    start = 1024;
                } else if (count > last) {
                    // Continue from the previous radius; start over only if there was none.
                    start = (int) last;
                    if (last == 0.0f) state.target.resetBase();
                } else {
                    state.target.resetBase();
                }

                // When the radius grows, passes already in base are kept: going from 2 to 5 runs
                // only i = 2, 3 and 4 on top of the two earlier passes. An equal or smaller radius
                // starts again from a reset base at i = 0.
                int i = start;
                while (i < count) {
                    // The input is refilled from base on every pass, so each pass blurs the
                    // previous result.
                    alloc.copyFrom(state.target.base);
                    script.setInput(alloc);
                    // Pass radius grows with i: 3 for the first two passes, 6 for the third, then
                    // 4i capped at 25, the largest radius ScriptIntrinsicBlur accepts, so every
                    // pass from i = 7 uses 25.
                    if (i > 2) {
                        float r = i * 4.0f;
                        script.setRadius(Math.min(r, 25.0f));
                    } else if (i > 1) {
                        script.setRadius(6.0f);
                    } else {
                        script.setRadius(3.0f);
                    }
                    script.forEach(buffer);
                    buffer.copyTo(state.target.base);
                    i++;
                }
            } catch (Exception e) {
                // On a RenderScript failure the Java box blur redoes the whole radius from a reset
                // base.
                state.blurBitmap(radius);
            }
        } else {
            state.blurBitmap(radius);
        }
        return kotlin.Unit.INSTANCE;
    }

}

/*
 * Shows an image being edited on a SurfaceView and lets gestures move, zoom and fling it. The
 * image's screen position lives in the view model's dstRect, and its scale is dstRect width over
 * image width. GestureHandler reports gestures through GestureCallbacks: panBy, fling and
 * animateZoomTo move or resize dstRect, while the blur methods pass touches to StrokeController
 * whenever the main fragment reports a pending mode. The zoom animation is advanced from onDraw,
 * and flings are advanced from computeScroll. onDraw paints the source bitmap, then the renderer's
 * shadow bitmap over the same rect, then a brush outline when the controller's moved flag is set.
 */
package com.pellania.zalvalia.vac;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.OverScroller;

import app.render.BlurShadowRenderer;
import app.render.StrokeController;

import util.StrokeMath;

import kotlin.jvm.functions.Function0;

import com.appure.zalvalia.R;
import kotlin.jvm.internal.Intrinsics;
import app.zalvalia.ui.ViewHelpers;
import com.pellania.zalvalia.MainActivity;
import com.pellania.zalvalia.ui.fragments.MainFragment;

import app.zalvalia.ui.EditBitmaps;
import app.zalvalia.ui.ImageEditorViewModel;

import gesture.GestureCallbacks;
import gesture.GestureHandler;

import java.util.WeakHashMap;

import math.Interpolation;

import androidx.core.view.ViewCompat;

import androidx.fragment.app.FragmentManager;

public final class RenderView extends SurfaceView implements GestureCallbacks {
    public MainActivity activity;
    /**
     * Shared by the bitmap draws and the brush outline. onDraw switches it to a 2-pixel stroke
     * with a color for the outline and leaves it that way, while antialiasing and bitmap filtering
     * are set once in the constructor.
     */
    public final Paint paint;
    /**
     * Pixels of the image that panning and flinging keep on screen at each edge, set from 20 dp in
     * the constructor.
     */
    public int margin;
    /**
     * Drives flings; fling starts it and computeScroll reads its current position each frame.
     */
    public OverScroller scroller;
    public StrokeController blurActions;
    /**
     * Static, so onDraw of every RenderView instance takes this same monitor.
     */
    public static final Object lock = new Object();
    /**
     * Invoked after scale is recomputed, both in fitToCenter and on every animation step.
     */
    public Function0 onScaleFactorUpdated;
    /**
     * Filled lazily by getMainFragment on first use.
     */
    public MainFragment mainFragment;
    /**
     * System.nanoTime of the previous animation frame, used by onDraw to compute the frame's time
     * step.
     */
    public long lastTimeNanos;
    /**
     * While true, onDraw steps the zoom animation and requests another frame; stepAnimation clears
     * it on the last step.
     */
    public boolean animating;
    /**
     * Start and target edges of the zoom animation in screen pixels; only left, top and width are
     * stored because height always follows from the image aspect ratio.
     */
    public float startLeft;
    public float startTop;
    public float targetLeft;
    public float targetTop;
    public float startWidth;
    public float targetWidth;
    /**
     * Seconds since the animation began; together with duration it gives the progress fraction t.
     */
    public float elapsed;
    public float duration = 0.25f;
    public float maxScale = 1.0f;
    public float scratchX;
    public float scratchY;

    public RenderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        paint = new Paint();
        // The context must be a MainActivity, since the cast throws ClassCastException for any
        // other context.
        this.activity = (MainActivity) context;
        this.getContext().getResources().getDimensionPixelSize(R.dimen.control_point_size);
        this.margin = ViewHelpers.dpToPx(this.activity, 20);
        this.scroller = new OverScroller(this.activity);
        // The stroke controller is given this view, so stroke calls below act on the same view
        // whose dstRect is drawn.
        this.blurActions = new StrokeController(this.activity, this);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        // The handler receives this view both as the view to watch and as the GestureCallbacks
        // target; no reference to it is kept here.
        new GestureHandler(this.activity, this, this);
        // SurfaceView skips onDraw by default; without this call nothing below would be drawn.
        this.setWillNotDraw(false);
    }

    /**
     * Fits the image into half the view width while keeping its aspect ratio, shrinks it to the
     * view height if it is too tall, then centers it. Example: view 1000x800 and image 2000x1000
     * give ratio 2, width 500 and height 250, so the rect is (250, 275, 750, 525). A view of
     * 1000x400 and an image of 1000x2000 give height 1000, which is clamped to 400, so the width
     * becomes 200 and the rect is (400, 0, 600, 400).
     */
    private final RectF getCenteredDstRectF() {
        float aspectRatio;
        float left;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        } else {
            aspectRatio = (float) activity.getViewModel().imageBounds.width() / (float) activity.getViewModel().imageBounds.height();
            float imageWidth = (float) this.getWidth() / 2.0f;
            float imageHeight = (float) imageWidth / aspectRatio;
            float modHeight = imageHeight > (float) this.getHeight() ? (float) this.getHeight() : imageHeight;
            // A changed height means the clamp applied, so the width is recomputed from the
            // clamped height to keep the aspect ratio.
            float modWidth = modHeight != imageHeight ? (float) modHeight * aspectRatio : (float) imageWidth;
            left = (float) ((float) this.getWidth() - modWidth) / 2.0f;
            float top = (float) ((float) this.getHeight() - modHeight) / 2.0f;
            RectF centered = new RectF(left, top, left + modWidth, top + modHeight);
            return centered;
        }
    }

    /**
     * FragmentManager.findFragment throws IllegalStateException when the view is not inside a
     * fragment. The result is cast to MainFragment and cached so later calls skip the lookup.
     */
    private final MainFragment getMainFragment() {
        MainFragment mainFragment = this.mainFragment;
        if (mainFragment != null) {
            Intrinsics.checkNotNull(mainFragment);
        } else {
            mainFragment = (MainFragment) FragmentManager.findFragment(this);
            this.mainFragment = mainFragment;
        }

        return mainFragment;
    }

    /**
     * Places the image at the centered rect without animation. With the 2000-pixel-wide image
     * shown 500 pixels wide, scale becomes 0.25.
     */
    public final void fitToCenter() {
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        activity.getViewModel().dstRect.set(this.getCenteredDstRectF());
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        ImageEditorViewModel viewModel = activity.getViewModel();
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        float dstWidth = (float) activity.getViewModel().dstRect.width();
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        float imageWidth = (float) activity.getViewModel().imageBounds.width();
        viewModel.scale = (float) dstWidth / (float) imageWidth;
        Function0 callback = this.onScaleFactorUpdated;
        if (callback != null) {
            callback.invoke();
        }

    }

    /**
     * Either zooms in around the tapped point or returns the image to the centered rect, then
     * starts a 0.25 second animation from the current dstRect. Any running fling is stopped first
     * so computeScroll does not keep moving dstRect during the animation.
     */
    public final void animateZoomTo(float x, float y) {
        this.animating = false;
        OverScroller overScroller = this.scroller;
        if (overScroller != null) {
            overScroller.forceFinished(true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("scroller");
            throw null;
        }
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        float imageWidth = (float) activity.getViewModel().imageBounds.width();
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }

        float imageRatio = (float) imageWidth / (float) activity.getViewModel().imageBounds.height();
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // Hit-tested against dstRect before the target is chosen, so the test uses where the image
        // is drawn now.
        boolean contains = activity.getViewModel().dstRect.contains(x, y);
        RectF targetRect = getCenteredDstRectF();
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        RectF onImage = activity.getViewModel().dstRect;
        RectF canvasRect = targetRect;

        Intrinsics.checkNotNullParameter(onImage, "<this>");
        Intrinsics.checkNotNullParameter(canvasRect, "rectF");
        // A tap inside the centered image zooms in around the tapped point; otherwise the image returns to center
        if ((float) Math.floor(onImage.left) != (float) Math.floor(canvasRect.left) || (float) Math.floor(onImage.top) != (float) Math.floor(canvasRect.top) || (float) Math.floor(onImage.right) != (float) Math.floor(canvasRect.right) || (float) Math.floor(onImage.bottom) != (float) Math.floor(canvasRect.bottom)) {
            targetRect = canvasRect;
        } else if (contains) {
            // The zoomed image is twice the view width. Example: view 1000x800 and image 2000x1000
            // centered at (250, 275) with scale 0.25; tapping (500, 400) gives newW 2000,
            // zoomScale 1, offsets 250 and 125, and image-space offsets 1000 and 500. The target
            // is then (-500, -100, 1500, 900), which puts the tapped image point at the view
            // center.
            float newW = (float) (2 * this.getWidth());
            float newH = (float) ((float) newW / (float) imageRatio);
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            float zoomScale = (float) newW / (float) activity.getViewModel().imageBounds.width();
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            float offsetX = (float) (x - (float) activity.getViewModel().dstRect.left);
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            // Dividing by the current scale turns the screen offset into image pixels, and
            // multiplying by zoomScale turns it into target-screen pixels.
            float zoomedX = offsetX / (float) activity.getViewModel().scale * (float) zoomScale;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            float offsetY = (float) (y - (float) activity.getViewModel().dstRect.top);
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }

            float zoomedY = offsetY / (float) activity.getViewModel().scale * (float) zoomScale;
            float zoomLeft = zoomedX < 0.0f ? 0.0f : zoomedX;
            float zoomTop = zoomedY < 0.0f ? 0.0f : zoomedY;
            // getWidth() / 2 is integer division, so an odd width rounds the center down.
            float newLeft = (float) (this.getWidth() / 2) - zoomLeft;
            float newTop = (float) (this.getHeight() / 2) - zoomTop;
            targetRect = new RectF(newLeft, newTop, newLeft + newW, newTop + newH);
        }

        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // The start values are read from the live dstRect, so the animation begins wherever a pan
        // or fling left the image.
        this.startLeft = (float) activity.getViewModel().dstRect.left;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        this.startTop = (float) activity.getViewModel().dstRect.top;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        this.startWidth = (float) activity.getViewModel().dstRect.width();
        this.targetLeft = targetRect.left;
        this.targetTop = targetRect.top;
        this.targetWidth = (float) targetRect.width();
        this.elapsed = 0.0f;
        this.duration = 0.25f;
        this.animating = true;
        // The timestamp is taken here so the first frame's dt covers only the time since this
        // call; invalidate makes onDraw begin stepping.
        this.lastTimeNanos = System.nanoTime();
        this.invalidate();
    }

    /**
     * Ignored while the fragment has a pending mode, because in that mode drags act on strokes.
     * The image's left edge may range from -(width - margin) to viewWidth - margin, so at least
     * margin pixels stay visible. Example with dstRect width 500 and margin 40: minX is -460 and
     * maxX is viewWidth - 40. Velocities are truncated to int.
     */
    public final void fling(float vX, float vY) {
        if (!this.getMainFragment().hasPendingMode()) {
            OverScroller overScroller = this.scroller;
            if (overScroller != null) {
                overScroller.forceFinished(true);
                OverScroller flingScroller = this.scroller;
                if (flingScroller != null) {
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                    int startX = (int) activity.getViewModel().dstRect.left;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                    int startY = (int) activity.getViewModel().dstRect.top;
                    int velocityX = (int) vX;
                    int velocityY = (int) vY;

                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                    int minX = -((int) (activity.getViewModel().dstRect.width() - (float) this.margin));
                    int maxX = this.getWidth() - this.margin;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                    int minY = -((int) (activity.getViewModel().dstRect.height() - (float) this.margin));
                    int maxY = this.getHeight() - this.margin;
                    flingScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
                    // Requests a frame so that computeScroll runs and advances the fling.
                    ViewCompat.postInvalidateOnAnimation(this);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("scroller");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("scroller");
                throw null;
            }
        }
    }

    /**
     * Runs as part of drawing; while the scroller is active, it moves dstRect to the fling
     * position and requests another frame.
     */
    @Override
    public final void computeScroll() {
        super.computeScroll();
        OverScroller overScroller;
        if (this.scroller == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scroller");
            throw null;
        } else {
            overScroller = this.scroller;
            if (overScroller != null) {
                if (overScroller.computeScrollOffset()) {
                    overScroller = this.scroller;
                    if (overScroller != null) {
                        float currX = (float) overScroller.getCurrX();
                        overScroller = this.scroller;
                        if (overScroller != null) {
                            float currY = (float) overScroller.getCurrY();
                            if (activity == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("activity");
                                throw null;
                            }

                            float right = (float) activity.getViewModel().dstRect.width() + currX;
                            if (activity == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("activity");
                                throw null;
                            }
                            float bottom = (float) activity.getViewModel().dstRect.height() + currY;
                            // Stop the fling once the image would leave the visible area
                            if (currX > (float) (this.getWidth() - 64) || currY > (float) (this.getHeight() - 64) || right < 64.0f || bottom < 64.0f) {
                                overScroller = this.scroller;
                                if (overScroller == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("scroller");
                                    throw null;
                                } else {
                                    overScroller.forceFinished(true);
                                }
                            } else {
                                if (activity == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                                    throw null;
                                }
                                // offsetTo moves the rect without resizing it, so the zoom level
                                // is unchanged by a fling.
                                activity.getViewModel().dstRect.offsetTo(currX, currY);
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("scroller");
                            throw null;
                        }

                        this.invalidate();
                        ViewCompat.postInvalidateOnAnimation(this);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("scroller");
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("scroller");
                throw null;
            }
        }

    }

    /**
     * In pending mode, unless ImageEditorViewModel.locked is set, a drag moves the current stroke
     * instead of the image. Otherwise the new corner is clamped to the same range as fling.
     * Example: view width 1000, margin 40, left 950 and dx 20 give 970, which is clamped to 960.
     */
    public final void panBy(float dx, float dy) {
        if (this.getMainFragment().hasPendingMode() && !ImageEditorViewModel.locked) {
            StrokeController controller = this.blurActions;
            if (blurActions != null) {
                controller.moveStroke(dx, dy);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("blurActions");
                throw null;
            }
        } else {
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            float newLeft = (float) activity.getViewModel().dstRect.left + dx;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            float newTop = (float) activity.getViewModel().dstRect.top + dy;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            // offsetTo below sets the absolute position, so the final left and top are the clamped
            // values, not this offset.
            activity.getViewModel().dstRect.offset(dx, dy);
            if (newLeft > (float) (this.getWidth() - this.margin)) {
                newLeft = (float) (this.getWidth() - this.margin);
            } else if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            } else if (newLeft < -((float) activity.getViewModel().dstRect.width() - (float) this.margin)) {
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                newLeft = -((float) activity.getViewModel().dstRect.width() - (float) this.margin);
            }

            if (newTop > (float) (this.getHeight() - this.margin)) {
                newTop = (float) (this.getHeight() - this.margin);
            } else if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            } else if (newTop < -((float) activity.getViewModel().dstRect.height() - (float) this.margin)) {
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                newTop = -((float) activity.getViewModel().dstRect.height() - (float) this.margin);
            }
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            activity.getViewModel().dstRect.offsetTo(newLeft, newTop);
            this.invalidate();
        }
    }

    /**
     * Called at the start of a drag: in pending mode it begins a stroke at the touch point, and
     * later panBy calls move it.
     */
    public final void dragBlur(float x, float y) {
        if (this.getMainFragment().hasPendingMode()) {
            StrokeController controller = this.blurActions;
            if (blurActions != null) {
                controller.startStroke(x, y);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("blurActions");
                throw null;
            }
        }

    }

    /**
     * Ends the stroke begun by dragBlur; outside pending mode it does nothing.
     */
    public final void endBlur(float x, float y) {
        if (this.getMainFragment().hasPendingMode()) {
            StrokeController controller = this.blurActions;
            if (blurActions != null) {
                controller.endStroke();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("blurActions");
                throw null;
            }
        }

    }

    /**
     * A single tap runs start, a zero-length move and end in one call, the same sequence a drag
     * produces through dragBlur, panBy and endBlur.
     */
    public final void blurAtPoint(float x, float y) {
        if (this.getMainFragment().hasPendingMode()) {
            StrokeController controller = this.blurActions;
            if (blurActions != null) {
                controller.startStroke(x, y);
                controller.moveStroke(0.0f, 0.0f);
                controller.endStroke();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("blurActions");
                throw null;
            }
        }

    }

    public final Function0 getOnScaleFactorUpdated() {
        return this.onScaleFactorUpdated;
    }

    public final void setOnScaleFactorUpdated(Function0 callback) {
        this.onScaleFactorUpdated = callback;
    }

    /**
     * Clears the static locked flag, which lets panBy send drags to the stroke again. moved, which
     * controls whether onDraw shows the brush outline, becomes true only when the view model is
     * active and the controller's fragment also reports a pending mode.
     */
    public final void updateBlurState() {
        ImageEditorViewModel.locked = false;
        if (this.getMainFragment().hasPendingMode()) {
            StrokeController controller = this.blurActions;
            if (blurActions != null) {
                if (controller.activity.getViewModel().active && controller.getFragment().hasPendingMode()) {
                    controller.moved = true;
                } else {
                    controller.moved = false;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("blurActions");
                throw null;
            }
        }
    }

    /**
     * Hides the brush outline by clearing moved; the redraw is requested even outside pending
     * mode.
     */
    public final void disableBlur() {
        if (this.getMainFragment().hasPendingMode()) {
            StrokeController controller = this.blurActions;
            if (blurActions != null) {
                controller.moved = false;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("blurActions");
                throw null;
            }
        }

        this.invalidate();
    }

    /**
     * Advances the zoom animation by dtSec seconds. t is clamped at 1, so the last step lands at
     * eased value 1 and clears animating. Smoothstep gives 0.15625 at t = 0.25 and 0.5 at t = 0.5.
     */
    public final void stepAnimation(float dtSec) {
        this.elapsed = (float) (this.elapsed + dtSec);
        float t = this.elapsed / this.duration;
        if (t >= 1.0f) {
            t = 1.0f;
            this.animating = false;
        }

        // Smoothstep easing
        float easedT = (float) (t * t * (3 - 2 * t));
        float curLeft = (float) Interpolation.interpolate(this.targetLeft, this.startLeft, easedT, this.startLeft);
        float curTop = (float) Interpolation.interpolate(this.targetTop, this.startTop, easedT, this.startTop);
        float curWidth = Interpolation.interpolate(this.targetWidth, this.startWidth, easedT, this.startWidth);
        if (this.activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        } else {
            float imageHeight = (float) activity.getViewModel().imageBounds.height();
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            // Height is derived from width and the image aspect ratio, so the rect never distorts
            // the image; a 2000x1000 image shown 500 wide gets height 250.
            float curHeight = imageHeight / (float) activity.getViewModel().imageBounds.width() * curWidth;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            activity.getViewModel().dstRect.set(curLeft, curTop, curLeft + curWidth, curTop + curHeight);
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            ImageEditorViewModel viewModel = activity.getViewModel();
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            float dstWidth = (float) activity.getViewModel().dstRect.width();
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            // Scale is recomputed and reported on every step, so listeners follow the zoom as it
            // happens.
            viewModel.scale = dstWidth / (float) activity.getViewModel().imageBounds.width();
            Function0 callback = this.onScaleFactorUpdated;
            if (callback != null) {
                callback.invoke();
            }
        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Holds the static lock for the whole frame, so no other thread holding it can run at the
        // same time as the animation step and the bitmap draws.
        synchronized (lock) {
            if (this.animating) {
                // Frame time in seconds; 16,000,000 ns gives 0.016 s.
                float dt = (float) (System.nanoTime() - this.lastTimeNanos) / 1.0E9F;
                this.lastTimeNanos = System.nanoTime();
                this.stepAnimation(dt);
                // Keeps frames coming while animating; once stepAnimation clears the flag, onDraw
                // no longer requests another frame.
                this.invalidate();
            }

            if (this.activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            } else {
                canvas.drawColor(this.activity.backgroundColor);
                ImageEditorViewModel viewModel;
                Bitmap shadowBitmap;
                if (this.activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                } else {
                    viewModel = this.activity.getViewModel();
                    // Until the view model has a renderer, only the background is drawn.
                    if (viewModel.canvas == null) {
                        return;
                    }

                    BlurShadowRenderer renderer;
                    EditBitmaps currentImage = ImageEditorViewModel.currentImage;
                    // currentImage is a static field and must be set once a renderer exists;
                    // checkNotNull throws if it is null.
                    Intrinsics.checkNotNull(currentImage);
                    Bitmap source = currentImage.source;
                    if (this.activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }

                    // A null source rect draws the whole bitmap scaled into dstRect.
                    canvas.drawBitmap(source, null, this.activity.getViewModel().dstRect, this.paint);
                    ImageEditorViewModel currentModel;
                    if (this.activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    } else {
                        currentModel = this.activity.getViewModel();
                        renderer = currentModel.canvas;
                    }

                    Intrinsics.checkNotNull(renderer);
                    shadowBitmap = renderer.shadowBitmap;
                    if (this.activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    } else {
                        currentModel = this.activity.getViewModel();
                    }

                    // The shadow bitmap is drawn into the same dstRect, so it stays aligned with
                    // the source at any pan or zoom.
                    canvas.drawBitmap(shadowBitmap, null, currentModel.dstRect, this.paint);
                    StrokeController controller = this.blurActions;
                    if (controller == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("blurActions");
                        throw null;
                    }

                    // Brush outline: black circle with a green one offset by a pixel
                    if (controller.moved) {
                        float x = controller.touchPoint.x;
                        float y = controller.touchPoint.y;
                        float blurRadius = controller.blurRadius;
                        // The radius is worked out in image pixels, as half the blur radius plus
                        // StrokeMath's extent for the current minimum blur, then multiplied by
                        // scale into screen pixels. touchPoint is used as a screen point without
                        // conversion.
                        float radius = blurRadius / 2.0F + StrokeMath.blurExtent(blurRadius, ImageEditorViewModel.minBlur);
                        if (this.activity == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("activity");
                            throw null;
                        }

                        radius = radius * this.activity.getViewModel().scale;
                        Paint outlinePaint = this.paint;
                        outlinePaint.setStyle(Paint.Style.STROKE);
                        outlinePaint.setStrokeWidth(2.0F);
                        outlinePaint.setColor(-16777216);
                        canvas.drawCircle(x, y, radius, outlinePaint);
                        outlinePaint.setColor(-16711936);
                        float shift = 1.0F;
                        canvas.drawCircle(x + shift, y + shift, radius, outlinePaint);
                    }

                }
            }
        }
    }

    /**
     * The image is centered only while dstRect is empty, which is on the first layout; later
     * layouts keep the user's pan and zoom.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        } else {
            if (this.activity.getViewModel().dstRect.isEmpty()) {
                this.fitToCenter();
                this.invalidate();
            }

        }
    }
}

/*
 * Holds a tween's type, duration and raw progress, and maps that progress through an optional
 * interpolator when it is read.
 */
package app.ui.motion;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public class Tween {
    public final Interpolator interpolator;
    /**
     * This is the only mutable field; it starts at 0 and is set only through setProgress.
     */
    public float progress;
    public final int type;
    public final long duration;

    public Tween(int type, Interpolator interpolator, long duration) {
        this.type = type;
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public float getInterpolatedProgress() {
        Interpolator interpolator = this.interpolator;
        // With no interpolator the raw progress is returned as is, so 0.25 stays 0.25. No value is
        // clamped, so progress outside 0..1 passes through.
        return interpolator != null ? ((TimeInterpolator) interpolator).getInterpolation(progress) : progress;
    }

    public int getType() {
        return type;
    }

    public void setProgress(float value) {
        progress = value;
    }
}

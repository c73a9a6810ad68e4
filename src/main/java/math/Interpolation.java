package math;

public final class Interpolation {

    /**
     * (target - start) * t + from: with from equal to start, t 0 gives start and t 1 gives target.
     */
    public static float interpolate(final float target, final float start, final float t, final float from) {
        return (target - start) * t + from;
    }
}

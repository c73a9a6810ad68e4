package gesture;

/**
 * What a GestureHandler asks of the view it listens to. Coordinates are view pixels, distances
 * follow the finger, velocities are pixels per second.
 */
public interface GestureCallbacks {
    void panBy(float dx, float dy);

    void fling(float vx, float vy);

    void dragBlur(float x, float y);

    void endBlur(float x, float y);

    void blurAtPoint(float x, float y);

    void animateZoomTo(float x, float y);

    void updateBlurState();

    void disableBlur();
}

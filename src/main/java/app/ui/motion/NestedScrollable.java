/*
 * Contract for objects that report whether nested scrolling is on and can stop it.
 */
package app.ui.motion;

public interface NestedScrollable {
    boolean isNestedScrollingEnabled();

    void stopNestedScroll();
}

/*
 * Removes a view from layout when an animation ends by setting it to GONE; start and repeat events
 * are ignored.
 */
package app.zalvalia.ui;

import android.view.View;
import android.view.animation.Animation;

public final class HideOnAnimationEnd implements Animation.AnimationListener
{
    public final View view;

    public HideOnAnimationEnd(final View view) {
        this.view = view;
    }

    public final void onAnimationEnd(final Animation animation) {
        // GONE rather than INVISIBLE, so the view stops taking layout space.
        this.view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(final Animation animation) {
    }

    public final void onAnimationStart(final Animation animation) {
    }
}

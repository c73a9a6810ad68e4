/*
 * Recomputes, on each global layout pass, which inset foregrounds the navigation view draws, based
 * on where it sits on screen. It sets the top and left flags from its screen position, and re-pads
 * the menu view only when the top flag flips. It sets the bottom and right flags only when an
 * Activity is behind its context and the API is 21 or higher.
 */
package ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.bumptech.glide.e_2;
import com.google.android.material.navigation.NavigationView;

import i5.q_2;

public final class NavigationInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NavigationView navigationView;

    public NavigationInsetsListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void onGlobalLayout() {
        // Fills u with the screen x at index 0 and y at index 1; the top flag holds only when y is
        // 0.
        this.navigationView.getLocationOnScreen(this.navigationView.u);
        final boolean topInsetScrimEnabled = this.navigationView.u[1] == 0;
        // Pad the menu below the status bar only while there is no header view
        final q_2 presenter = this.navigationView.r;
        // G and the padding change only when the flag flips, so repeated layout passes at one
        // position leave the padding alone.
        if (presenter.G != topInsetScrimEnabled) {
            presenter.G = topInsetScrimEnabled;
            final int topPadding = presenter.k.getChildCount() == 0 && presenter.G ? presenter.I : 0;
            final View menuView = presenter.j;
            menuView.setPadding(0, topPadding, 0, menuView.getPaddingBottom());
        }
        this.navigationView.setDrawTopInsetForeground(topInsetScrimEnabled && this.navigationView.x);
        // True when the left edge is at x 0, or when x equals minus the width: a 300-wide view at
        // x -300 ends exactly at the screen's left edge.
        final boolean drawLeftInset = this.navigationView.u[0] == 0 || this.navigationView.getWidth() + this.navigationView.u[0] == 0;
        this.navigationView.setDrawLeftInsetForeground(drawLeftInset);
        final Activity scanForActivity = scanForActivity(this.navigationView.getContext());
        if (scanForActivity != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                final int ignored = e_2.l;
                final WindowManager windowManager = (WindowManager) scanForActivity.getSystemService("window");
                Rect bounds;
                if (Build.VERSION.SDK_INT >= 30) {
                    bounds = windowManager.getCurrentWindowMetrics().getBounds();
                } else {
                    final Display defaultDisplay = windowManager.getDefaultDisplay();
                    final Point point = new Point();
                    defaultDisplay.getRealSize(point);
                    bounds = new Rect();
                    bounds.right = point.x;
                    bounds.bottom = point.y;
                }
                // True when the bottom edge meets the window bottom: a window height of 2000 and a
                // view height of 1900 at y 100 give 100 == 100.
                final boolean b = bounds.height() - this.navigationView.getHeight() == this.navigationView.u[1];
                final boolean b2 = Color.alpha(scanForActivity.getWindow().getNavigationBarColor()) != 0;
                this.navigationView.setDrawBottomInsetForeground(b && b2 && this.navigationView.y);
                // True when the view starts at the right edge or ends there, e.g. a width of 1080
                // and a 300-wide view at x 780.
                this.navigationView.setDrawRightInsetForeground(bounds.width() == this.navigationView.u[0] || bounds.width() - this.navigationView.getWidth() == this.navigationView.u[0]);
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears, and returns null when a non-wrapper
     * is reached first.
     */
    private static Activity scanForActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}

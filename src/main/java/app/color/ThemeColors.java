/*
 * Thin static wrappers over MaterialColors: one resolves a theme colour attribute for a view, the
 * other blends an overlay colour onto a background.
 */
package app.color;

import android.view.View;

import com.google.android.material.color.MaterialColors;

/**
 * Theme colour lookups for views.
 */
public final class ThemeColors {
  private ThemeColors() {}

  public static int resolveColor(int colorAttribute, View view) {
    return MaterialColors.getColor(view, colorAttribute);
  }

  public static int layer(int background, int overlay, float overlayAlpha) {
    return MaterialColors.layer(background, overlay, overlayAlpha);
  }
}

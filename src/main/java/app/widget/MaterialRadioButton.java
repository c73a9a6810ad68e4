/*
 * Radio button that can tint itself from the theme's surface, on-surface and activated colors. The
 * constructor reads an explicit tint and the useMaterialThemeColors flag from attributes, but it
 * does not apply the theme colors itself. onAttachedToWindow installs them when the flag is set
 * and no tint is present. setUseMaterialThemeColors applies or clears them on demand. The themed
 * ColorStateList is built lazily and cached in materialThemeTintList.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import app.color.ThemeColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.appure.zalvalia.R;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Rows are matched in order and the first match wins; a negative attribute means the state
     * must be absent, so the rows cover enabled-checked, enabled-unchecked, disabled-checked and
     * disabled-unchecked.
     */
    public static final int[][] STATE_LIST = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialThemeTintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attributeSet) {
        // Wrapping the context first lets a theme overlay given in the attributes take effect
        // before the superclass reads its style.
        super(MaterialThemeOverlay.wrap(context, attributeSet, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attributeSet, R.attr.radioButtonStyle);
        Context context2 = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context2, attributeSet, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Index 0 holds an optional button tint; when present it is applied at once, which later
        // stops onAttachedToWindow from replacing it.
        if (attributes.hasValue(0)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context2, attributes, 0));
        }
        this.useMaterialThemeColors = attributes.getBoolean(1, false);
        // The TypedArray must be recycled once read; nothing reads attributes after this.
        attributes.recycle();
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off removes every button tint, including one set from the attribute
            // at construction.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        int[] colors;
        // Built on first use only; later calls return the same list even if the theme colors
        // change.
        if (this.materialThemeTintList == null) {
            int colorControlActivated = ThemeColors.resolveColor(R.attr.colorControlActivated, this);
            int colorOnSurface = ThemeColors.resolveColor(R.attr.colorOnSurface, this);
            int colorSurface = ThemeColors.resolveColor(R.attr.colorSurface, this);
            colors = new int[4];
            // Enabled-checked uses the activated color at 1.0, enabled-unchecked uses on-surface
            // at 0.54, and both disabled states use on-surface at 0.38, each combined with the
            // surface color by ThemeColors.layer.
            colors[0] = ThemeColors.layer(colorSurface, colorControlActivated, 1.0f);
            colors[1] = ThemeColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38f);
            this.materialThemeTintList = new ColorStateList(STATE_LIST, colors);
        }
        return this.materialThemeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        ColorStateList tintList;
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors) {
            // Before Lollipop the tint is read through the support getter instead of
            // CompoundButtonCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tintList = CompoundButtonCompat.getButtonTintList(this);
            } else {
                tintList = getSupportButtonTintList();
            }
            // Only an absent tint is replaced, so a tint from the attribute or set earlier
            // survives each reattachment.
            if (tintList == null) {
                setUseMaterialThemeColors(true);
            }
        }
    }
}

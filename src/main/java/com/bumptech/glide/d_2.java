package com.bumptech.glide;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

import androidx.core.widget.CompoundButtonCompat;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Library helpers the code calls under this name.
 */
public final class d_2 {
    private d_2() {
    }

    /** listOf(element). */
    public static <T> List<T> F(T element) {
        return Collections.singletonList(element);
    }

    public static void T(CompoundButton button, ColorStateList tint) {
        CompoundButtonCompat.setButtonTintList(button, tint);
    }

    public static void e0(Object value) {
        Objects.requireNonNull(value);
    }
}

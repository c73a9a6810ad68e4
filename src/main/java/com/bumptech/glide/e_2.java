package com.bumptech.glide;

import android.view.View;
import android.view.ViewGroup;

/**
 * Library helpers the code calls under this name.
 */
public final class e_2 {
    private e_2() {
    }

    /** A child view of root with the given id (ViewBindings.findChildViewById, arguments swapped). */
    public static View f(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}

package bindings;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks up the views of a binding below its root, as view bindings do.
 */
public final class ChildViews {
    private ChildViews() {
    }

    /** A child view of root with the given id, or null. */
    public static View findById(int id, View root) {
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

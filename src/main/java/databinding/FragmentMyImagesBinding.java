/*
 * Holds the three views of the My images screen. They are handed in ready-made, so code reaches
 * the list and its message view through fields rather than lookups.
 */
package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** View binding of fragment_my_images. */
public final class FragmentMyImagesBinding {
    /**
     * Every field is final and set once in the constructor, so a binding always refers to the same
     * views.
     */
    public final ConstraintLayout root;
    public final TextView noItemsMessage;
    public final RecyclerView recyclerView;

    public FragmentMyImagesBinding(ConstraintLayout root, TextView noItemsMessage, RecyclerView recyclerView) {
        this.root = root;
        this.noItemsMessage = noItemsMessage;
        this.recyclerView = recyclerView;
    }
}

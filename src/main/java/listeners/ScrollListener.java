/*
 * Updates the fragment's scrolling flag on each scroll-state change of the list.
 */
package listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.zalvalia.ui.fragments.MyImagesFragment;

/** Keeps MyImagesFragment.scrolling in step with the list's scroll state (kind 1). */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final MyImagesFragment fragment;

    public ScrollListener(int kind, MyImagesFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Dragging and settling both count as scrolling, so after a fling the flag stays true
        // until the list comes to rest.
        fragment.scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
    }
}

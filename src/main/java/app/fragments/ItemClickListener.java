package app.fragments;

import android.view.View;

import com.appure.zalvalia.R;

/**
 * Click listener of a My images row (kind 8): the more button opens the row's menu; a tap on the
 * card toggles it in selection mode and opens it otherwise.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final ImagesAdapter adapter;

    public ItemClickListener(int kind, ImagesAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Integer pos = adapter.getPositionOf(view);
        if (pos == null) {
            return;
        }
        if (view.getId() == R.id.show_more) {
            if (adapter.showMoreCallback != null) {
                adapter.showMoreCallback.invoke(view, pos);
            }
        } else if (adapter.selectionMode) {
            adapter.toggleSelection(view);
        } else if (adapter.clickCallback != null) {
            adapter.clickCallback.invoke(pos);
        }
    }
}

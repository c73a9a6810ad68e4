/*
 * Long-pressing an image either starts selection mode and marks that item, or toggles the item
 * when selection is already on.
 */
package app.fragments;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ImageLongClickListener implements View.OnLongClickListener {
    public final ImagesAdapter adapter;

    public ImageLongClickListener(ImagesAdapter imagesAdapter) {
        this.adapter = imagesAdapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        ImagesAdapter imagesAdapter = adapter;
        Intrinsics.checkNotNullParameter(imagesAdapter, "this$0");
        Intrinsics.checkNotNullParameter(view, "v");
        Number number = imagesAdapter.getPositionOf(view);
        // A view with no adapter position is ignored, but the long press is still consumed.
        if (number != null) {
            number.intValue();
            if (!imagesAdapter.selectionMode) {
                // Entering selection resets the count and redraws every row of the image list
                // before the pressed item is toggled.
                imagesAdapter.selectedCount = 0;
                imagesAdapter.selectionMode = true;
                imagesAdapter.notifyItemRangeChanged(0, imagesAdapter.getImageList().size());
                imagesAdapter.toggleSelection(view);
            } else {
                imagesAdapter.toggleSelection(view);
            }
        }
        // Returning true consumes the long press, so the platform does not also fire a click on
        // release.
        return true;
    }
}

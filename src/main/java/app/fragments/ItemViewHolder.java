/*
 * Caches the child views of one list row so the adapter can bind a row without repeated lookups.
 * Each view is resolved once in the constructor and checked non-null. A layout lacking any of
 * these ids therefore fails at construction rather than later during binding.
 */
package app.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appure.zalvalia.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * All fields are final and set only in the constructor, so a holder always refers to the views of
 * the row it was built for.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView extensionView;
    public final ImageView checkedCircleView;
    public final TextView sizeView;
    public final ImageView thumbnailView;
    public final TextView titleView;
    public final ImageButton showMoreButton;
    public final ImageView uncheckedCircleView;

    public ItemViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.title);
        // A missing id throws from Kotlin's null check here; a view of the wrong class would
        // instead fail on the cast below.
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.size);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.sizeView = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.extension);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.extensionView = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.thumbnail);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.thumbnailView = (ImageView) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.show_more);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.showMoreButton = (ImageButton) viewFindViewById5;
        // Both selection circles are stored, so either can be shown or hidden without a further
        // lookup.
        View viewFindViewById6 = view.findViewById(R.id.checked_circle);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.checkedCircleView = (ImageView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.unchecked_circle);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        this.uncheckedCircleView = (ImageView) viewFindViewById7;
    }
}

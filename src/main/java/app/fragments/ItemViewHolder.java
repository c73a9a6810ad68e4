package app.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appure.zalvalia.R;
import com.google.android.gms.internal.ads.vj1;

/**
 * Looks up the child views once per holder. Each id must exist in the item layout with the
 * matching view type, or the cast fails.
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
        vj1.g("findViewById(...)", viewFindViewById);
        this.titleView = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.size);
        vj1.g("findViewById(...)", viewFindViewById2);
        this.sizeView = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.extension);
        vj1.g("findViewById(...)", viewFindViewById3);
        this.extensionView = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.thumbnail);
        vj1.g("findViewById(...)", viewFindViewById4);
        this.thumbnailView = (ImageView) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.show_more);
        vj1.g("findViewById(...)", viewFindViewById5);
        this.showMoreButton = (ImageButton) viewFindViewById5;
        // The checked and unchecked circles are separate views, so both need updating when
        // selection changes.
        View viewFindViewById6 = view.findViewById(R.id.checked_circle);
        vj1.g("findViewById(...)", viewFindViewById6);
        this.checkedCircleView = (ImageView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.unchecked_circle);
        vj1.g("findViewById(...)", viewFindViewById7);
        this.uncheckedCircleView = (ImageView) viewFindViewById7;
    }
}

package app.listeners;

import android.view.View;

import com.pellania.zalvalia.ui.fragments.ImagePickerFragment;

/** Click listener of the picker's source buttons (kind 7): starts the source of the clicked button. */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final ImagePickerFragment fragment;

    public ViewClickListener(int kind, ImagePickerFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startImageSource(view.getId());
    }
}

/*
 * Tells DiffUtil how to match rows of the image list. An entry keeps its identity through its
 * media id and file path, and its row is rebound when the name, title, path or selection flag
 * changes.
 */
package app.fragments;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import app.zalvalia.ui.ImageEntry;

/**
 * Item comparison of the My images list.
 */
public final class ImageEntryDiff extends DiffUtil.ItemCallback<ImageEntry> {
    @Override
    public boolean areItemsTheSame(ImageEntry oldItem, ImageEntry newItem) {
        // Objects.equals lets two entries with null paths match when their media ids are equal.
        return oldItem.mediaId == newItem.mediaId && Objects.equals(oldItem.filePath, newItem.filePath);
    }

    @Override
    public boolean areContentsTheSame(ImageEntry oldItem, ImageEntry newItem) {
        return Objects.equals(oldItem.displayName, newItem.displayName)
                && Objects.equals(oldItem.title, newItem.title)
                && Objects.equals(oldItem.filePath, newItem.filePath)
                && oldItem.selected == newItem.selected;
    }
}

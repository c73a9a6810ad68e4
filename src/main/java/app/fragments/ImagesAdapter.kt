/*
 * Adapter for a RecyclerView of ImageEntry rows whose list lives in an AsyncListDiffer, so every
 * position lookup goes through differ.currentList. Each bind fills the name, title and file
 * extension text and loads the thumbnail through Glide tied to the fragment. It then shows either
 * the show-more button or a checked or unchecked circle, depending on selectionMode and the
 * entry's selected flag. toggleSelection maps a clicked view back to its position, flips that
 * flag, keeps selectedCount in step, rebinds the row and reports the count to selectionCallback.
 */
package app.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.appure.zalvalia.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import app.zalvalia.ui.ViewHelpers
import com.pellania.zalvalia.ui.fragments.MyImagesFragment
import app.zalvalia.ui.ImageEntry

internal class ImagesAdapter(
    private val fragment: MyImagesFragment,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<ItemViewHolder>() {
    @JvmField var showMoreCallback: ((View, Int) -> Unit)? = null
    @JvmField var clickCallback: ((pos: Int) -> Unit)? = null
    @JvmField var selectionCallback: ((selectionCount: Int) -> Unit)? = null
    val crossFadeFactory = DrawableCrossFadeFactory.Builder(1).setCrossFadeEnabled(true).build()
    /**
     * Diffs submitted lists off the main thread using ImageEntryDiff and posts the resulting
     * change notifications to this adapter.
     */
    val differ = AsyncListDiffer(this, ImageEntryDiff())
    @JvmField var selectedCount: Int = 0
    @JvmField var selectionMode = false
    private val itemClickListener = ItemClickListener(8, this)

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        try {
            val image = differ.currentList[position]
            holder.titleView.text = image.displayName
            holder.sizeView.text = image.title
            // Takes the text after the last dot, e.g. "/x/photo.jpeg" gives "jpeg"; a path with no
            // dot gives lastIndexOf -1, so the whole path is shown.
            holder.extensionView.text =
                image.filePath.substring(image.filePath.lastIndexOf(".") + 1)
            val selectionMode = selectionMode
            val showMore = holder.showMoreButton
            val thumbnail = holder.thumbnailView
            val checkedCircle = holder.checkedCircleView
            val uncheckedCircle = holder.uncheckedCircleView
            if (selectionMode) {
                ViewHelpers.hide(showMore)
                if (image.selected) {
                    ViewHelpers.show(checkedCircle)
                    ViewHelpers.hide(uncheckedCircle)
                } else {
                    ViewHelpers.show(uncheckedCircle)
                    ViewHelpers.hide(checkedCircle)
                }
                // Every thumbnail is dimmed to 0.3 in selection mode, selected or not; the circles
                // carry the selection state.
                thumbnail.alpha = 0.3f
            } else {
                ViewHelpers.hide(uncheckedCircle)
                ViewHelpers.hide(checkedCircle)
                ViewHelpers.show(showMore)
                thumbnail.alpha = 1f
            }
            Glide.with(fragment)
                .asDrawable()
                .load(image.mediaUri)
                .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                .centerCrop()
                .into(thumbnail)
        } catch (e: Exception) {
            // Any exception while binding, such as a stale position, is printed and the row keeps
            // what it showed before.
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_images, parent, false)
        // One shared click listener serves both the show-more button and the card, while each
        // created row gets its own long-click listener.
        itemView.findViewById<ImageButton>(R.id.show_more)
            .setOnClickListener(itemClickListener)
        itemView.findViewById<CardView>(R.id.root).setOnClickListener(itemClickListener)
        itemView.findViewById<CardView>(R.id.root)
            .setOnLongClickListener(ImageLongClickListener(this))
        return ItemViewHolder(itemView)
    }

    fun clearSelection() {
        // Flags on every entry are cleared and all rows rebound, but selectionMode and
        // selectionCallback are left untouched.
        differ.currentList.forEach { it.selected = false }
        selectedCount = 0
        notifyItemRangeChanged(0, differ.currentList.size)
    }

    /** Recompute the position of the element in the list. */
    fun getPositionOf(view: View): Int? {
        // The view must sit inside a row of recyclerView; otherwise the lookup gives null and the
        // cast throws.
        val vh = recyclerView.findContainingViewHolder(view) as ItemViewHolder
        // bindingAdapterPosition is -1 while a change is pending and can lie past a newer, shorter
        // list, so both cases return null.
        return vh.bindingAdapterPosition.takeIf { it >= 0 && it < differ.currentList.size }
    }

    /**
     * Toggles the selection of the item that holds [view]
     */
    fun toggleSelection(view: View) {
        val pos = getPositionOf(view) ?: return
        val image = getImageAt(pos)
        if (image.selected) {
            image.selected = false
            // The count moves with the flag: with 2 selected, deselecting one sets it to 1, which
            // is then passed to selectionCallback.
            selectedCount--
        } else {
            selectedCount++
            image.selected = true
        }
        notifyItemChanged(pos)
        selectionCallback?.invoke(selectedCount)
    }

    fun getImageAt(position: Int): ImageEntry {
        return differ.currentList[position]
    }

    fun getImageList(): List<ImageEntry> {
        return differ.currentList
    }
}

/*
 * Opens the options popup for the list item at pos, anchored to its view. The position is stored
 * in selectedIndex before the menu appears, so the fragment, acting as the menu-item listener,
 * knows which entry a choice refers to. Icons are forced on through reflection.
 */
package app.fragments

import android.view.View
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import com.appure.zalvalia.R
import com.pellania.zalvalia.ui.fragments.MyImagesFragment

@Suppress("DEPRECATION", "UNCHECKED_CAST")
internal class ShowOptionsMenuLambda(private val fragment: MyImagesFragment) : (View, Int) -> Unit {

    override fun invoke(view: View, pos: Int) {
        fragment.viewModel.selectedIndex = pos
        val popup = PopupMenu(fragment.mainActivity, view)
        val inflater = popup.getMenuInflater()
        inflater.inflate(R.menu.menu_images_options, popup.getMenu())
        popup.setOnMenuItemClickListener(fragment)
        // Weird hack to make the icons in the menu show up
        try {
            // This reads appcompat PopupMenu's private mPopup field. If the lookup or cast fails,
            // the exception is printed and the menu shows without icons.
            val mPopup = PopupMenu::class.java.getDeclaredField("mPopup")
            mPopup.setAccessible(true)
            val menuPopupHelper = mPopup[popup] as MenuPopupHelper
            menuPopupHelper.setForceShowIcon(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        popup.show()
    }
}

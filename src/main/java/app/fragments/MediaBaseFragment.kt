/*
 * Base fragment whose permission, menu and query hooks do nothing unless overridden; mainActivity
 * casts the host activity, so it throws when detached or hosted elsewhere.
 */
package app.fragments

import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.pellania.zalvalia.MainActivity

open class MediaBaseFragment : Fragment() {

    val mainActivity: MainActivity
        get() = (activity as MainActivity)

    open fun onPermissionGranted(requestCode: Int) {
    }

    open fun onPermissionDenied(requestCode: Int) {
    }

    open fun onMenuItem(item: MenuItem) {

    }

    open fun onQueryChanged(newText: String) {
    }

    open fun navigateBack() {
        mainActivity.navigateBack()
    }

}

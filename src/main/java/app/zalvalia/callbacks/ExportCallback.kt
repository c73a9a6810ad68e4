package app.zalvalia.callbacks

import app.fragments.MainFragmentCallback
import com.pellania.zalvalia.ui.fragments.MainFragment

/**
 * The export dialog's exporter: hands the chosen file name, extension and size to the editor,
 * whose MainFragmentCallback mode 2 then receives the saved picture's Uri.
 */
class ExportCallback(val kind: Int, val fragment: MainFragment) : (String, String, Int, Int) -> Unit {
    override fun invoke(name: String, extension: String, width: Int, height: Int) {
        fragment.exportImage(name, extension, width, height, MainFragmentCallback(fragment, 2))
    }
}

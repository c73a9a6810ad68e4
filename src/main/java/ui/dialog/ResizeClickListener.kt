/*
 * Click handler for the export dialog whose kind picks its role. A non-zero kind handles the
 * original-size check box, swapping the width and height fields between the image's original
 * dimensions and the user's earlier entries. Kind 0 dispatches the keep-ratio, cancel, ok and help
 * buttons by view id. All state lives on the dialog: binding, keepRatio, scale and the original
 * sizes are read, while widthError, heightError and settingUp are written here. The ok path ends
 * by dismissing the dialog and passing the name, format suffix and size to its exporter.
 */
package ui.dialog

import android.view.View
import android.widget.Spinner
import androidx.core.content.res.ResourcesCompat
import com.appure.zalvalia.R
import app.zalvalia.ui.ViewHelpers
import com.pellania.zalvalia.MainActivity

/**
 * Handle clicks for the [ExportDialogFragment]
 */
internal class ResizeClickListener(val dialog: ExportDialogFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kind 0 serves the dialog buttons, any other kind the original size check box
        if (kind != 0) {
            // settingUp is true for all of the setText calls below and false again once they
            // finish.
            dialog.settingUp = true
            if (dialog.binding!!.originalSize.isChecked) {
                // The current entries are kept in widthError and heightError before the originals
                // overwrite them, so unchecking can put them back.
                dialog.widthError = dialog.binding!!.width.text.toString()
                dialog.heightError = dialog.binding!!.height.text.toString()
                dialog.binding!!.width.error = null
                dialog.binding!!.height.error = null
                dialog.binding!!.width.setText(dialog.originalWidth.toString())
                dialog.binding!!.height.setText(dialog.originalHeight.toString())
                ViewHelpers.disable(dialog.binding!!.width)
                ViewHelpers.disable(dialog.binding!!.height)
                ViewHelpers.disable(dialog.binding!!.keepRatio)
            } else {
                ViewHelpers.enable(dialog.binding!!.width)
                ViewHelpers.enable(dialog.binding!!.height)
                ViewHelpers.enable(dialog.binding!!.keepRatio)
                // Unchecking before any check restores whatever widthError and heightError held
                // initially.
                dialog.binding!!.width.setText(dialog.widthError)
                dialog.binding!!.height.setText(dialog.heightError)
            }
            dialog.settingUp = false
        } else {
            when (view.id) {
                R.id.keep_ratio -> {
                    // Each click flips keepRatio and swaps the icon between the unchain and chain
                    // drawables.
                    if (dialog.keepRatio) {
                        // Unchain if the chain is linked
                        dialog.keepRatio = false
                        dialog.binding!!.keepRatio.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                dialog.requireActivity().resources,
                                R.drawable.ic_unchain_24dp,
                                null
                            )!!
                        )
                    } else {
                        // Chain if the chain is unlinked
                        dialog.keepRatio = true
                        dialog.binding!!.keepRatio.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                dialog.requireActivity().resources,
                                R.drawable.ic_chain_24dp,
                                null
                            )!!
                        )
                    }
                    dialog.binding!!.width.requestFocus()
                    // Width wins when both fields hold text: with scale 2, width 1920 sets height
                    // to 960; only when width is empty does height 960 become width 1920.
                    // Non-numeric text makes toInt throw.
                    if (dialog.binding!!.width.text.toString().isNotEmpty()) {
                        val divideByScale =
                            (dialog.binding!!.width.text.toString().toInt() / dialog.scale).toInt()
                        dialog.binding!!.height.setText(divideByScale.toString())
                    } else if (dialog.binding!!.height.text.toString().isNotEmpty()) {
                        val multiplyByScale =
                            (dialog.binding!!.height.text.toString().toInt() * dialog.scale).toInt()
                        dialog.binding!!.width.setText(multiplyByScale.toString())
                    }
                }
                R.id.cancel -> dialog.dismiss()
                R.id.ok -> {
                    // Checks run on the title, width, then height and stop at the first failure,
                    // so only one error shows per click; validateField runs a second time to get
                    // its message.
                    val sName = dialog.binding!!.title.text.toString()
                    if (sName.isEmpty()) {
                        dialog.binding!!.title.error = dialog.getString(R.string.empty_field)
                    } else if (dialog.validateField(dialog.binding!!.width, dialog.originalWidth) != null) {
                        dialog.binding!!.width.error =
                            dialog.validateField(dialog.binding!!.width, dialog.originalWidth)
                    } else if (dialog.validateField(dialog.binding!!.height, dialog.originalHeight) != null) {
                        dialog.binding!!.height.error =
                            dialog.validateField(dialog.binding!!.height, dialog.originalHeight)
                    } else {
                        dialog.dismiss()
                        val exporter = dialog.exporter!!
                        val spinner = dialog.requireView().findViewById<View>(R.id.format_spinner) as Spinner
                        // Spinner position 0 selects "jpg", every other position "png".
                        val suffix: String = if (spinner.selectedItemPosition == 0) "jpg" else {
                            "png"
                        }
                        // Both fields passed validateField above before being parsed here.
                        val width = dialog.binding!!.width.text.toString().toInt()
                        val height = dialog.binding!!.height.text.toString().toInt()
                        exporter(sName, suffix, width, height)
                    }
                }
                R.id.original_size_help -> {
                    val activity = dialog.activity
                    // Outside a MainActivity host the help click does nothing.
                    if (activity is MainActivity) {
                        val ac = activity
                        val title = ac.getString(R.string.original_size)
                        val message = ac.getString(R.string.original_size_help)
                        ViewHelpers.showInfoDialog(ac, title, message, null)
                    }
                }
            }
        }
    }
}

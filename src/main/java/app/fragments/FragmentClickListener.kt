/*
 * One click-listener class serves three groups of views, chosen by the action code given at
 * construction: 0 for the editor's tool buttons, 1 for a checkbox, and any other value for the
 * stroke-width panel buttons. The tool buttons branch on view id. Blur launches a coroutine that
 * builds the tools if needed, records history, reblurs and redraws, then runs
 * MainFragmentLambda(fragment, 2). Rubber and move switch edit or sub mode according to
 * viewModel.counter. Export opens a preset ExportDialogFragment, or shows a toast when there is no
 * image. The other two groups write settings to preferences through ViewHelpers.
 */
package app.fragments

import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.appure.zalvalia.R
import app.zalvalia.ui.ViewHelpers
import com.pellania.zalvalia.ui.fragments.MainFragment
import app.zalvalia.ui.ImageEditorViewModel
import app.zalvalia.ui.EditBitmaps
import ui.dialog.ExportDialogFragment
import app.zalvalia.callbacks.ExportCallback
import app.history.BlurChange
import com.pellania.zalvalia.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FragmentClickListener(private val fragment: MainFragment, val action: Int) :
    View.OnClickListener {

    private fun onButons(view: View) {
        // Any tool button first closes an open stroke-width panel. binding!! requires the
        // fragment's view to exist.
        if (fragment.binding!!.strokeWidthContainer.isEnabled) {
            fragment.setStrokeWidthVisible(false)
        }

        val minBlur: Int
        when (view.id) {
            R.id.but_blur -> {
                ImageEditorViewModel.extendedRange = false
                minBlur = fragment.mainActivity.blurRadius
                val newBlur: Int
                if (ImageEditorViewModel.extendedRange) {
                    fragment.mainActivity.pixelRadius = minBlur
                    newBlur = 1000 + minBlur
                } else {
                    newBlur = minBlur
                    fragment.mainActivity.blurRadius = newBlur
                }
                // The radius as a float is compared with the tools' lastRadius, or 0 when no tools
                // exist. For example, a blurRadius of 25 with a lastRadius of 25f skips the reblur
                // and only runs the action.
                val pushMode = newBlur.toFloat()
                val action =
                    MainFragmentLambda(fragment, 2)
                val prevBlur = fragment.mainActivity.viewModel.tools?.let {
                    it.lastRadius
                } ?: 0f
                if (pushMode != prevBlur) {
                    // The coroutine is tied to the fragment's lifecycle scope, so it is cancelled
                    // if that lifecycle is destroyed partway through.
                    fragment.lifecycleScope.launch {
                        fragment.mainActivity.run {
                            MainActivity.showPleaseWait(this)
                            // Tools are created on the Default dispatcher before use, and the
                            // tools!! below relies on this having set them.
                            if (viewModel.tools == null) {
                                withContext(Dispatchers.Default) {
                                    PreviewSetupCoroutine(fragment, null).invokeSuspend(Unit)
                                }
                            }
                            // A history entry is pushed only when a previous radius existed. The
                            // first blur, with prevBlur at 0, is not recorded.
                            if (prevBlur != 0f) {
                                pushHistory(BlurChange(this, pushMode, prevBlur))
                            }
                            defaultBlur = pushMode
                            viewModel.tools!!.run {
                                runBlur(pushMode)
                            }
                            viewModel.canvas?.drawShadow(fragment.isLoaded)
                            hidePleaseWait()
                            // The follow-up action runs only after the blur and redraw finish and
                            // the wait indicator is hidden.
                            action()
                        }
                    }
                } else {
                    action()
                }
            }
            R.id.but_rubber -> {
                // Mode 2 switches editing to the rubber, mode 3 resets the sub mode, and any other
                // mode clears the mask layers and enters state 3.
                when (fragment.viewModel.counter.value) {
                    2 -> {
                        fragment.editMode = 1
                        fragment.updateMenuItems()
                    }
                    3 -> {
                        fragment.subMode = 0
                    }
                    else -> {
                        fragment.lifecycleScope.launch(block = ReloadMediaLambda(fragment))
                    }
                }
                // Runs immediately in every mode, without waiting for the layers to be cleared.
                fragment.updateLayout()
            }
            R.id.but_move -> {
                // Mode 2 switches the edit mode to 2; every other counter value sets sub mode 1
                // instead.
                when (fragment.viewModel.counter.value) {
                    2 -> {
                        fragment.editMode = 2
                    }
                    else -> {
                        fragment.subMode = 1
                    }
                }
                fragment.updateLayout()
            }
            R.id.but_export -> {
                val currentImage = ImageEditorViewModel.currentImage
                currentImage?.let {
                    fragment.mainActivity.maybeShowInterstitial()
                    ExportDialogFragment().apply {
                        // Both PNG and WebP sources preset the dialog to "png"; every other MIME
                        // type presets "jpg".
                        format = when {
                            ImageEditorViewModel.currentImage!!.mimeType.contains("png") -> {
                                "png"
                            }
                            ImageEditorViewModel.currentImage!!.mimeType.contains("webp") -> {
                                "png"
                            }
                            else -> {
                                "jpg"
                            }
                        }
                        width = ImageEditorViewModel.currentImage!!.width
                        height = ImageEditorViewModel.currentImage!!.height
                        originalWidth = ImageEditorViewModel.currentImage!!.originalWidth
                        originalHeight = ImageEditorViewModel.currentImage!!.originalHeight
                        // The dialog cannot be dismissed by back or an outside tap, so it has to
                        // close itself.
                        isCancelable = false
                        exporter =
                            ExportCallback(
                                1,
                                fragment
                            )
                        show(fragment.mainActivity.supportFragmentManager, "ExportDialog")
                    }
                } ?: run {
                    fragment.mainActivity.run {
                        Toast.makeText(
                            this,
                            getString(R.string.nothing_to_export),
                            Toast.LENGTH_SHORT
                        ).apply {
                            // The toast is placed at the top, pushed down by 56dp converted to
                            // pixels for this screen.
                            setGravity(
                                Gravity.TOP,
                                0,
                                ViewHelpers.dpToPx(this@run, 56)
                            )
                            show()
                        }
                    }
                }
            }
        }
    }

    private fun onSwitches(view: View) {
        // The cast throws if this listener is attached to anything other than a CheckBox. The
        // state is kept in the view model and persisted under "show_sc".
        fragment.mainActivity.viewModel.active = (view as CheckBox).isChecked
        fragment.mainActivity.run {
            ViewHelpers.putBoolean(this, "show_sc", viewModel.active)
        }
    }

    private fun onStrokeActions(view: View) {
        // Cancel restores both values from the fragment's saved copies. Any other button persists
        // the current values under "stk_w" and "stk_blu". The panel is hidden either way.
        if (view.id == R.id.stroke_width_cancel) {
            ImageEditorViewModel.maxBlur = fragment.savedStrokeWidth
            ImageEditorViewModel.minBlur = fragment.savedBlurAmount
        } else {
            fragment.mainActivity.run {
                ViewHelpers.putFloat(this, "stk_w", ImageEditorViewModel.maxBlur)
                ViewHelpers.putFloat(this, "stk_blu", ImageEditorViewModel.minBlur)
            }
        }
        fragment.setStrokeWidthVisible(false)
    }

    override fun onClick(view: View) {
        when (action) {
            0 -> onButons(view)
            1 -> onSwitches(view)
            else -> onStrokeActions(view)
        }
    }
}

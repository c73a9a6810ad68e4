/*
 * Drives the image editor screen: it builds its view binding by hand, wires the bottom buttons,
 * sliders and ruler to listeners, and redraws the layout, menu and title from the value of
 * viewModel.counter (1, 2, 3 or anything else). State is split between this fragment's fields
 * (editMode, subMode, pending export arguments), mainActivity.viewModel (canvas, tools, undo and
 * redo history) and static ImageEditorViewModel fields (currentImage, dirty, maxBlur, minBlur).
 * Images come in through loadImage or the resume path and leave through makeBitmap,
 * getPreviewBitmap and exportImage; clearImage recycles them. Actions that need a permission use
 * request codes 10 (export) and 20 (My images), which onPermissionGranted replays.
 */
package com.pellania.zalvalia.ui.fragments

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.Toast
import ruler.RelayoutRuler
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.appure.zalvalia.R
import media.PictureFiles
import bindings.ChildViews
import com.appure.zalvalia.databinding.FragmentHomeBinding
import app.zalvalia.ui.ViewHelpers
import com.pellania.zalvalia.MainActivity
import com.pellania.zalvalia.vac.RenderView
import com.pellania.zalvalia.views.PreviewBall
import com.pellania.zalvalia.views.Ruler
import app.zalvalia.ui.ImageEditorViewModel
import app.fragments.ExportBitmapCoroutine
import app.fragments.drawShadow
import app.fragments.FragmentClickListener
import app.fragments.MainFragmentCallback
import app.fragments.MainFragmentLambda
import app.fragments.MediaBaseFragment
import app.fragments.DiscardImageConfirmation
import app.fragments.RestoreSession
import app.fragments.ResetDialogCoroutine
import app.fragments.PickerProgressViewModel
import app.fragments.StoragePermissionRequest
import app.fragments.StartGalleryLambda
import kotlin.math.ceil
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.SeekBarListener
import app.render.BlurEngine
import app.zalvalia.ui.initializeImage
import kotlinx.coroutines.CoroutineScope
import util.StrokeMath
import androidx.navigation.fragment.findNavController

class MainFragment : MediaBaseFragment() {
    /**
     * Fragment-scoped view model set in onAttach; its counter LiveData is the screen state read by
     * updateMenuItems, updateLayout, navigateBack, isPaintingState and isLoaded. It is separate
     * from mainActivity.viewModel.
     */
    lateinit var viewModel: PickerProgressViewModel
    /**
     * Set in onCreateOptionsMenu and cleared in onDestroyView; every menu update checks it for
     * null, so calls made before the menu exists leave the menu alone.
     */
    var menu: Menu? = null
    /**
     * Export arguments are stored here when permission is not yet granted. onPermissionGranted(10)
     * replays them, so they must be set before that callback runs.
     */
    var scaleUpdatePending = false
    /**
     * Latest blur value asked for while a blur run is in progress; applyScale runs again with it
     * once the current run ends.
     */
    var pendingScale = 0f
    var pendingImagePath: String? = null
    var pendingImageName: String? = null
    var pendingWidth = 0
    var pendingHeight = 0
    var pendingCallback: ((Any?) -> Unit)? = null

    @JvmField
    var binding: FragmentHomeBinding? = null
    @JvmField
    var editMode = 2
    /**
     * Reset to 1 with editMode; in state 3 a value of 0 enables the move button and disables the
     * rubber, any other value does the reverse.
     */
    var subMode = 1
    /**
     * Snapshots of ImageEditorViewModel.maxBlur and minBlur taken each time
     * setStrokeWidthVisible(true) opens the panel.
     */
    var savedStrokeWidth = 1f
    var savedBlurAmount = 1f

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment rather than its view, so the same instance is there before
        // onCreateView and after the view is recreated.
        viewModel = ViewModelProvider(this).get(PickerProgressViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.action_bar_home, menu)
        this.menu = menu
        // Converts the screen width from pixels to dp. For example, 960 px at density 3.0 gives
        // 320 dp, which is under 350, so Cancel and OK drop to SHOW_AS_ACTION_IF_ROOM; 1080 px at
        // density 3.0 gives 360 dp and keeps their menu setting.
        val screenWidth =
            (MainActivity.screenWidth / mainActivity.resources.displayMetrics.density).toInt()

        if (screenWidth < 350) {
            menu.findItem(R.id.action_cancel).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            menu.findItem(R.id.action_ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        // Now that the menu exists, applies item visibility, undo and redo icons and the title for
        // the current counter value.
        updateMenuItems()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // Holds the id of the first required view that is not found
        var missingId = R.id.bottom_buttons
        // Before each lookup missingId is set to that view's id, so when a lookup returns null,
        // return@run leaves the block with the failing id and the code after the block throws with
        // its resource name.
        run {
            val bottomButtons = ChildViews.findById(R.id.bottom_buttons, view) as ConstraintLayout? ?: return@run
            missingId = R.id.but_blur
            val butBlur = ChildViews.findById(R.id.but_blur, view) as ImageButton? ?: return@run
            missingId = R.id.but_export
            val butExport = ChildViews.findById(R.id.but_export, view) as ImageButton? ?: return@run
            missingId = R.id.but_move
            val butMove = ChildViews.findById(R.id.but_move, view) as ImageButton? ?: return@run
            missingId = R.id.but_rubber
            val butRubber = ChildViews.findById(R.id.but_rubber, view) as ImageButton? ?: return@run
            missingId = R.id.preview_ball
            val previewBall = ChildViews.findById(R.id.preview_ball, view) as PreviewBall? ?: return@run
            missingId = R.id.render_view
            val renderView = ChildViews.findById(R.id.render_view, view) as RenderView? ?: return@run
            missingId = R.id.ruler
            val ruler = ChildViews.findById(R.id.ruler, view) as Ruler? ?: return@run
            missingId = R.id.stroke_blur_slider
            val strokeBlurSlider = ChildViews.findById(R.id.stroke_blur_slider, view) as SeekBar? ?: return@run
            missingId = R.id.stroke_width_cancel
            val strokeWidthCancel = ChildViews.findById(R.id.stroke_width_cancel, view) as ImageButton? ?: return@run
            missingId = R.id.stroke_width_checkbox
            val strokeWidthCheckbox = ChildViews.findById(R.id.stroke_width_checkbox, view) as CheckBox? ?: return@run
            missingId = R.id.stroke_width_container
            val strokeWidthContainer =
                ChildViews.findById(R.id.stroke_width_container, view) as ConstraintLayout? ?: return@run
            missingId = R.id.stroke_width_ok
            val strokeWidthOk = ChildViews.findById(R.id.stroke_width_ok, view) as ImageButton? ?: return@run
            missingId = R.id.stroke_width_slider
            val strokeWidthSlider = ChildViews.findById(R.id.stroke_width_slider, view) as SeekBar? ?: return@run
            // The layout root is cast to ConstraintLayout; a different root type throws
            // ClassCastException here.
            val root = view as ConstraintLayout
            binding = FragmentHomeBinding(
                root, bottomButtons,
                butBlur, butExport, butMove, butRubber, previewBall, renderView,
                ruler, strokeBlurSlider, strokeWidthCancel, strokeWidthCheckbox, strokeWidthContainer, strokeWidthOk,
                strokeWidthSlider
            )
            // Because run is inline, this return leaves onCreateView itself and skips the throw
            // below.
            return root
        }
        // Reached only when a lookup returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding!! access throws until onCreateView runs again.
        menu = null
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While the please-wait overlay is shown every menu press is swallowed: a toast appears at
        // the top, offset 56 dp down, and true is returned.
        if (mainActivity.isPleaseWaitActive) {
            Toast.makeText(
                        mainActivity,
                        mainActivity.getString(R.string.please_wait),
                        Toast.LENGTH_SHORT
                    )
                    .apply { setGravity(Gravity.TOP, 0, ViewHelpers.dpToPx(mainActivity, 56)) }
                    .show()
            return true
        }
        when (item.itemId) {
            android.R.id.home -> navigateBack()
            R.id.action_cancel ->
                ViewHelpers.showConfirmDialog(
                    mainActivity,
                    null,
                    R.string.discard_changes_quest,
                    0,
                    0,
                    MainFragmentLambda(this, 1),
                    221
                )
            R.id.action_ok ->
                lifecycleScope.launch {
                    // StartGalleryLambda is invoked with the scope of the coroutine launched on
                    // the fragment's lifecycle.
                    StartGalleryLambda(this@MainFragment).invoke(this)
                }
            R.id.action_undo -> {
                // Undo pops the last action off undoHistory, calls undo and pushes the same object
                // onto redoHistory; redo below does the mirror image, so an action moves between
                // the two stacks.
                val mainImageViewModel = mainActivity.viewModel
                if (mainImageViewModel.undoHistory.isNotEmpty()) {
                    val action = mainImageViewModel.undoHistory.removeAt(
                        mainImageViewModel.undoHistory.size -1
                    )
                    action.undo()
                    mainImageViewModel.redoHistory.add(action)
                }
                // Runs even when the stack was empty, so icons follow the stacks' real state.
                updateUndoRedoIcons()
            }
            R.id.action_redo -> {
                val mainImageViewModel = mainActivity.viewModel
                if (mainImageViewModel.redoHistory.isNotEmpty()) {
                    val action = mainImageViewModel.redoHistory.removeAt(
                        mainImageViewModel.redoHistory.size -1
                    )
                    action.redo()
                    mainImageViewModel.undoHistory.add(action)
                }
                updateUndoRedoIcons()
            }
            R.id.action_stroke_width ->
                setStrokeWidthVisible(!binding!!.strokeWidthContainer.isEnabled)
        }
        // True is returned for every item, including ids not listed above.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Two resume cases. If pendingRefresh is set, DiscardImageConfirmation runs for
        // pendingImagePath; otherwise, on freshStart, the image is cleared, the session is
        // restored and the drawing is reset. Both flags are cleared first, so a later resume does
        // not repeat the work.
        if (mainActivity.pendingRefresh) {
            mainActivity.pendingRefresh = false
            mainActivity.freshStart = false
            val imagePath = mainActivity.pendingImagePath
            if (imagePath != null) {
                // launchWhenResumed suspends the block whenever the fragment is not resumed.
                lifecycleScope.launchWhenResumed {
                    (DiscardImageConfirmation(this@MainFragment, imagePath, null) as suspend CoroutineScope.() -> Unit)(this)
                }
            }
        } else if (mainActivity.freshStart) {
            mainActivity.freshStart = false
            // false keeps the project folder, unlike the clearImage(true) in leaveEditor.
            clearImage(false)
            lifecycleScope.launch {
                // Only RestoreSession runs on Dispatchers.IO; restoreDrawing and the dialog check
                // below resume on the lifecycle scope's dispatcher.
                withContext(Dispatchers.IO) { (RestoreSession(this@MainFragment, null) as suspend CoroutineScope.() -> Unit)(this) }
                restoreDrawing(false)
                // A restored picture is offered a fresh start: OK removes all its blur.
                if (mainActivity.viewModel.canvas != null) (ResetDialogCoroutine(this@MainFragment, null) as suspend CoroutineScope.() -> Unit)(this)
            }
        }
        // The native ad is reloaded only when one is already held.
        if (mainActivity.nativeAd != null) {
            mainActivity.loadNativeAd()
        }
    }

    override fun onViewCreated(mockView: View, savedInstanceState: Bundle?) {
        // One listener instance, built with argument 0, is shared by the four bottom buttons.
        val fragmentClickListener = FragmentClickListener(this, 0)
        binding!!.butMove.setOnClickListener(fragmentClickListener)
        binding!!.butBlur.setOnClickListener(fragmentClickListener)
        binding!!.butRubber.setOnClickListener(fragmentClickListener)
        binding!!.butExport.setOnClickListener(fragmentClickListener)
        ViewHelpers.addPressFeedback(binding!!.butMove)
        ViewHelpers.addPressFeedback(binding!!.butBlur)
        ViewHelpers.addPressFeedback(binding!!.butRubber)
        ViewHelpers.addPressFeedback(binding!!.butExport)
        // The width slider shows the square root of maxBlur times 100. For example, maxBlur 2.25
        // gives sqrt 1.5, so progress 150; a max of 200 covers maxBlur from 0 to 4.
        binding!!.strokeWidthSlider.max = 200
        val progress =
            (sqrt(ImageEditorViewModel.maxBlur) * 100).toInt()
        binding!!.strokeWidthSlider.progress = progress
        // The blur slider shows minBlur times 100, so 0.35 becomes 35; its max keeps the layout's
        // value.
        val progress2 =
            (ImageEditorViewModel.minBlur * 100).toInt()
        binding!!.strokeBlurSlider.progress = progress2
        binding!!.strokeWidthCheckbox.isChecked = mainActivity.viewModel.active
        binding!!.strokeWidthCheckbox.setOnClickListener(FragmentClickListener(this, 1))
        // One SeekBarListener serves both sliders.
        val progressListener = SeekBarListener(this)
        binding!!.strokeWidthSlider.setOnSeekBarChangeListener(progressListener)
        binding!!.strokeBlurSlider.setOnSeekBarChangeListener(progressListener)
        val fragmentClickListener2 = FragmentClickListener(this, 2)
        binding!!.strokeWidthOk.setOnClickListener(fragmentClickListener2)
        binding!!.strokeWidthCancel.setOnClickListener(fragmentClickListener2)

        // Both start disabled; isEnabled is the open flag later read by setStrokeWidthVisible,
        // updateMenuItems, navigateBack and updateLayout.
        binding!!.strokeWidthContainer.isEnabled = false
        binding!!.ruler.isEnabled = false
        // Tied to viewLifecycleOwner, so the observer stops with the view rather than with the
        // fragment.
        viewModel.counter.observe(
            viewLifecycleOwner,
            Observer(MainFragmentCallback(this, 1))
        )
        // The label is used once: it is loaded and then cleared, so a recreated view does not load
        // it again.
        val imagePath = mainActivity.viewModel.label
        if (imagePath != null) {
            loadImage(imagePath)
            mainActivity.viewModel.label = null
        }
    }


    override fun navigateBack() {
        // Back is handled in priority order: close the stroke-width panel, reset the drawing in
        // states 2 and 3, confirm leaving when there are unsaved changes, otherwise leave.
        if (binding!!.strokeWidthContainer.isEnabled) {
            setStrokeWidthVisible(false)
        } else if (viewModel.counter.value == 2 || viewModel.counter.value == 3) {
            lifecycleScope.launch { restoreDrawing(false) }
        } else if (ImageEditorViewModel.dirty) {
            // Dirty but with no current image there is nothing to discard, so the editor is left
            // without a dialog.
            if (ImageEditorViewModel.currentImage == null) {
                leaveEditor()
                return
            }
            ViewHelpers.showConfirmDialog(
                mainActivity,
                null,
                R.string.goto_main_menu_quest,
                0,
                0,
                MainFragmentLambda(this, 3),
                221
            )
        } else {
            leaveEditor()
        }
    }


    override fun onPermissionDenied(requestCode: Int) {
        // The permission checked follows the API level: READ_MEDIA_IMAGES from TIRAMISU on,
        // READ_EXTERNAL_STORAGE before. The dialog appears only when the system says a rationale
        // should be shown; otherwise the denial is silent.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                mainActivity,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES"
                else "android.permission.READ_EXTERNAL_STORAGE"
            )
        ) {
            ViewHelpers.showConfirmDialog(
                mainActivity,
                R.string.permission_denied,
                R.string.image_permission_rationale,
                R.string.retry,
                R.string.cancel,
                StoragePermissionRequest(this, requestCode, 1),
                208
            )
        }
    }

    override fun onPermissionGranted(requestCode: Int) {
        // Codes match the requests in exportImage (10) and navigateTo (20); any other code is
        // ignored.
        when (requestCode) {
            10 -> {
                // The stored values are read with !!, so code 10 must follow a deferred
                // exportImage call that set them.
                exportImage(
                    pendingImagePath!!,
                    pendingImageName!!,
                    pendingWidth,
                    pendingHeight,
                    pendingCallback
                )
            }
            20 -> {
                navigateTo(R.id.destination_my_images)
            }
        }
    }

    /**
     * Runs three passes on the canvas on Dispatchers.Default, in the order applyShadow, fillBlack,
     * fillWhite; each pass reads the canvas again and is skipped if it is null. It then clears the
     * tool radius and history and restores the default modes.
     */
    suspend fun restoreDrawing(freshStart: Boolean) {
        val canvas = mainActivity.viewModel.canvas
        canvas?.let { withContext(Dispatchers.Default) { it.applyShadow() } }
        mainActivity.viewModel.canvas?.let { withContext(Dispatchers.Default) { it.fillBlack() } }
        mainActivity.viewModel.canvas?.let { withContext(Dispatchers.Default) { it.fillWhite() } }

        mainActivity.viewModel.tools?.lastRadius = 0f
        mainActivity.clearHistory()
        subMode = 1
        editMode = 2
        // postValue can be called from any thread and updates later on the main thread; makeBitmap
        // passes true from its error path. Otherwise setCount runs on the caller's dispatcher.
        if (freshStart) viewModel.counter.postValue(1)
        else viewModel.setCount(1)
    }

    /**
     * Returns either the canvas's own shadow bitmap or a new ARGB_8888 bitmap. The shared one is
     * used only when the size matches and the counter is 1: for example, with a 1200×800 shadow, a
     * 1200×800 request in state 1 gets the shared bitmap and a 600×400 request gets a new one.
     */
    suspend fun makeBitmap(width: Int, height: Int): Bitmap {
        val canvas = mainActivity.viewModel.canvas!!
        val imageBitmap = canvas.shadowBitmap

        try {
            if (imageBitmap.width == width && imageBitmap.height == height &&
                    viewModel.counter.value == 1) {
                canvas.drawShadow(imageBitmap, true, true)
                return imageBitmap
            }
            val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            canvas.drawShadow(newBitmap, true, false)
            return newBitmap
        } catch (e: Exception) {
            // On any failure the drawing is reset and the code falls through to draw into the
            // shadow bitmap at its own size, whatever width and height were asked for.
            restoreDrawing(true)
        }
        canvas.drawShadow(imageBitmap, true, true)
        return imageBitmap
    }

    suspend fun getPreviewBitmap(width: Int, height: Int): Bitmap {
        val shadowBitmap = mainActivity.viewModel.canvas!!.shadowBitmap
        // Only reload from file when the requested size is the original image size
        val fitsImage =
            width == ImageEditorViewModel.currentImage!!.width &&
                height == ImageEditorViewModel.currentImage!!.height &&
                width != shadowBitmap.width && height != shadowBitmap.height
        if (!fitsImage) {
            return makeBitmap(width, height)
        }
        try {
            var tempBitmap: Bitmap? =
                PictureFiles.decodeUpright(ImageEditorViewModel.currentImage!!.imagePath, 1, Bitmap.Config.ARGB_8888)
            // An immutable or non-ARGB_8888 decode is copied into a new ARGB_8888 bitmap of the
            // requested size at the origin, and the decoded bitmap is recycled; if the copy fails,
            // the result is null.
            if (tempBitmap != null &&
                (!tempBitmap.isMutable || tempBitmap.config != Bitmap.Config.ARGB_8888)) {
                val source: Bitmap = tempBitmap
                try {
                    val copy = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    Canvas(copy).drawBitmap(source, 0f, 0f, null)
                    source.recycle()
                    tempBitmap = copy
                } catch (e: Exception) {
                    source.recycle()
                    tempBitmap = null
                }
            }
            // Only a mutable ARGB_8888 bitmap gets the shadow drawn with both flags false and is
            // returned.
            if (tempBitmap != null && tempBitmap.isMutable &&
                tempBitmap.config == Bitmap.Config.ARGB_8888) {
                mainActivity.viewModel.canvas!!.drawShadow(tempBitmap, false, false)
                return tempBitmap
            }
            tempBitmap?.recycle()
            // The fallbacks here and in the catch use the shadow bitmap's size, not the requested
            // one.
            return makeBitmap(shadowBitmap.width, shadowBitmap.height)
        } catch (e: Exception) {
            return makeBitmap(shadowBitmap.width, shadowBitmap.height)
        }
    }

    fun exportImage(
        imagePath: String?,
        imageName: String?,
        width: Int,
        height: Int,
        callback: ((Any?) -> Unit)?
    ) {
        // If permission is already granted, the bitmap is built now. Otherwise the arguments wait
        // for onPermissionGranted(10).
        if (mainActivity.requestPermission(
                10,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES"
                else "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        ) {
            // The please-wait overlay goes up before the export coroutine starts and is shown only
            // on this branch.
            MainActivity.showPleaseWait(mainActivity)
            lifecycleScope.launch {
                // imageName is passed as extension and imagePath as title; both must be non-null
                // at this point.
                ExportBitmapCoroutine(this@MainFragment, callback, width, height, extension = imageName!!, title = imagePath!!).run()
            }
        } else {
            // Arguments are stored for onPermissionGranted(10).
            pendingImagePath = imagePath
            pendingImageName = imageName
            pendingWidth = width
            pendingHeight = height
            pendingCallback = callback
        }
    }

    fun isPaintingState(): Boolean {
        // True in rubber mode (editMode 1) or in state 3.
        return editMode == 1 || viewModel.counter.value == 3
    }

    fun hasPendingMode(): Boolean {
        // True unless both modes hold the defaults that restoreDrawing and clearImage set
        // (editMode 2, subMode 1).
        return editMode != 2 ||
                subMode != 1
    }

    val isLoaded: Boolean
        get() = viewModel.counter.value == 3

    fun leaveEditor() {
        // Undo and redo are re-enabled at full alpha before leaving. Then rubberDisabled is set,
        // the image and project folder are cleared, and the activity navigates back, in that
        // order.
        menu?.let {
            val undoItem = it.findItem(R.id.action_undo)
            undoItem.isEnabled = true
            undoItem.icon?.alpha = 255
            val redoItem = it.findItem(R.id.action_redo)
            redoItem.isEnabled = true
            redoItem.icon?.alpha = 255
        }

        mainActivity.rubberDisabled = true
        clearImage(true)
        mainActivity.navigateBack()
    }

    /**
     * Any navigation exception is printed and dropped. My images opens only when permission is
     * already granted; otherwise onPermissionGranted(20) retries.
     */
    fun navigateTo(action: Int) {
        try {
            val navController = findNavController()
            if (action == R.id.destination_drawing) {
                navController.navigate(
                    MainFragmentDirections.actionHomeToDrawing()
                )
            } else if (action == R.id.destination_help) {
                // The Help route brings the undo and redo icons back to full alpha but leaves
                // their enabled state unchanged.
                menu?.let {
                    it.findItem(R.id.action_undo).icon?.alpha =255
                    it.findItem(R.id.action_redo).icon?.alpha =255
                }
                navController.navigate(
                    MainFragmentDirections.actionHomeToHelp()
                )
            } else if (action == R.id.destination_my_images) {
                // Under request code 20, with the permission chosen by API level; when it is not
                // yet granted, nothing navigates here.
                if (mainActivity.requestPermission(
                        20,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES"
                        else "android.permission.READ_EXTERNAL_STORAGE"
                    )
                ) {
                    navController.navigate(MainFragmentDirections.actionHomeToMyImages())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideRuler() {
        // Animates height from the current layout height to 0 and alpha from 1 to 0 over 200 ms;
        // for example, a 120 px ruler is 60 px high when the value reaches 0.5. Visibility stays
        // VISIBLE, so isEnabled false is what marks it hidden for updateLayout.
        binding!!.ruler.let { ruler ->
            if (ruler.visibility == View.VISIBLE) {
                binding!!.ruler.isEnabled = false
                val startHeight = ruler.layoutParams.height
                ruler.isEnabled = false
                val hideAnimator = ValueAnimator.ofFloat(1f, 0f)
                hideAnimator.addUpdateListener { anim ->
                    val t = anim.animatedValue as Float
                    ruler.updateLayoutParams<ViewGroup.LayoutParams> {
                        height = (startHeight * t).toInt()
                    }
                    ruler.alpha = t
                }
                hideAnimator.interpolator = AccelerateDecelerateInterpolator()
                hideAnimator.setDuration(200)
                hideAnimator.start()
            }
        }
    }


    /**
     * Shows please-wait, then hands the result to MainFragmentCallback(this, 0) either way.
     */
    fun loadImage(label: String) {
        MainActivity.showPleaseWait(mainActivity)
        val vm = mainActivity.viewModel
        val callback = MainFragmentCallback(this, 0)
        val currentImage = ImageEditorViewModel.currentImage
        // If the same path is already loaded, the callback runs at once with true.
        if (currentImage != null && currentImage.imagePath == label) {
            callback.invoke(true)
        }
        else {
            // Otherwise loading runs in the activity view model's scope on the main dispatcher, so
            // it is tied to that view model rather than to this fragment's view.
            vm.viewModelScope.launch(Dispatchers.Main) {
                vm.initializeImage(label, callback)
            }
        }
    }

    fun applyScale(value: Float) {
        // The BlurEngine is created lazily from currentImage, which must be non-null on first use.
        if (mainActivity.viewModel.tools == null) {
            mainActivity.viewModel.tools =
                BlurEngine(mainActivity, ImageEditorViewModel.currentImage!!)
        }
        // Requests are coalesced: during a run only the newest value is kept. For example, if 4
        // and 5 arrive while 3 is being blurred, pendingScale ends as 5; after the run 5 differs
        // from defaultBlur 3, so applyScale(5) runs. A value equal to defaultBlur starts nothing.
        if (scaleUpdatePending) pendingScale = value
        else if (value != mainActivity.defaultBlur) {
            scaleUpdatePending = true
            mainActivity.defaultBlur = value
            pendingScale = value
            MainActivity.showPleaseWait(mainActivity)
            lifecycleScope.launch {
                mainActivity.viewModel.tools!!.runBlur(value)
                mainActivity.viewModel.canvas?.drawShadow(isLoaded)
                // binding may be null by the time the blur finishes, hence the safe call.
                binding?.renderView?.invalidate()
                mainActivity.hidePleaseWait()
                scaleUpdatePending = false
                // scaleUpdatePending is cleared first, so this recursive call starts a new run
                // instead of only storing the value.
                if (pendingScale != mainActivity.defaultBlur) applyScale(pendingScale)
            }

        }
    }

    fun clearImage(remove: Boolean) {
        // Bitmaps are recycled and then the holders are nulled, so later code reaches them only
        // through references it kept itself.
        mainActivity.viewModel.canvas?.apply {
            shadowBitmap.recycle()
            maskBitmap?.recycle()
            blurredBitmap?.recycle()
            maskBitmap = null
            blurredBitmap = null
        }
        mainActivity.viewModel.canvas = null

        // release is called only when the engine reports supported; the engine is dropped either
        // way.
        if (mainActivity.viewModel.tools?.supported == true)
            mainActivity.viewModel.tools?.release()
        mainActivity.viewModel.tools = null

        mainActivity.viewModel.imageBounds.setEmpty()
        mainActivity.viewModel.dstRect.setEmpty()
        mainActivity.clearHistory()

        // Resets the saved and dirty flags, so navigateBack no longer asks for confirmation.
        ImageEditorViewModel.saved = false
        ImageEditorViewModel.dirty = false

        ImageEditorViewModel.currentImage?.apply {
            base.recycle()
            overlay.recycle()
            source.recycle()
        }
        ImageEditorViewModel.currentImage = null

        subMode = 1
        editMode = 2

        // true also deletes the files in the project folder.
        if (remove)
            PictureFiles.clearFolder(PictureFiles.projectDir(mainActivity))
    }


    fun updatePreviewBall() {
        // Size = ceil((scale / 2 + blurExtent) × viewModel.scale × 2) plus ViewHelpers.dpToPx(mainActivity, 4).
        // For example, scale 10, blurExtent 5 and viewModel.scale 1.5 give ceil(30) = 30.
        val scale = mainActivity.computeScale()
        // The blur extent depends on the current scale and on minBlur, the value the blur slider
        // sets.
        val blurExtent = StrokeMath.blurExtent(scale, ImageEditorViewModel.minBlur)
        val cornerRadius = ceil(
            (mainActivity.computeScale() / 2f + blurExtent) * mainActivity.viewModel.scale * 2
        ).toInt()
        val cornerDiameter = ViewHelpers.dpToPx(mainActivity, 4) + cornerRadius
        val lp = binding!!.previewBall.layoutParams
        lp.width = cornerDiameter
        lp.height = cornerDiameter
        // Assigning layoutParams back requests a new layout, so the new size takes effect.
        binding!!.previewBall.layoutParams = lp
        binding!!.previewBall.setPathThickness(scale)
    }

    fun setStrokeWidthVisible(visible: Boolean) {
        // Opening snapshots maxBlur and minBlur, then syncs both sliders with the same mapping as
        // onViewCreated and the checkbox with viewModel.active.
        if (visible) {
            ViewHelpers.fadeIn(binding!!.strokeWidthContainer)
            binding!!.strokeWidthContainer.isEnabled = true
            savedStrokeWidth = ImageEditorViewModel.maxBlur
            savedBlurAmount = ImageEditorViewModel.minBlur
            val progress =
                (sqrt(ImageEditorViewModel.maxBlur) * 100).toInt()
            binding!!.strokeWidthSlider.progress = progress
            binding!!.strokeBlurSlider.progress = (ImageEditorViewModel.minBlur * 100).toInt()
            binding!!.strokeWidthCheckbox.isChecked = mainActivity.viewModel.active
        } else {
            ViewHelpers.fadeOut(binding!!.strokeWidthContainer)
            binding!!.strokeWidthContainer.isEnabled = false
        }
        if (visible) {
            ViewHelpers.fadeIn(binding!!.previewBall)
            binding!!.previewBall.setScaleFactor(mainActivity.viewModel.scale)
            binding!!.previewBall.setPathThickness(mainActivity.computeScale())
            // While the panel is open, renderView reports scale changes through
            // MainFragmentLambda(this, 4); closing removes the callback, but only if the preview
            // ball was visible.
            binding!!.renderView.setOnScaleFactorUpdated(MainFragmentLambda(this, 4))
            updatePreviewBall()
        } else if (binding!!.previewBall.visibility == View.VISIBLE) {
            ViewHelpers.fadeOut(binding!!.previewBall)
            binding!!.renderView.setOnScaleFactorUpdated(null)
        }
        // Runs last so the menu and title follow the container's new isEnabled value.
        updateMenuItems()
    }

    fun updateMenuItems() {
        // In state 2 items are hidden while the stroke-width panel is open and shown otherwise; in
        // state 3 they are always shown; in every other state they are hidden.
        when (viewModel.counter.value) {
            2 -> {
                if (binding!!.strokeWidthContainer.isEnabled) {
                    menu?.let { mn ->
                        mn.children.forEach { it.isVisible = false }
                    }
                } else {
                    menu?.let { mn ->
                        mn.children.forEach { it.isVisible = true }
                    }
                }
            }
            3 -> {
                menu?.let { mn ->
                    mn.children.forEach { it.isVisible = true }
                }
            }
            else -> {
                menu?.let { mn ->
                    mn.children.forEach { it.isVisible = false }
                }
            }
        }
        if (menu != null) {
            updateUndoRedoIcons()
            // In states 2 and 3 the title is the stroke-width label while the panel is open and
            // empty otherwise; any other state shows the app name.
            when (viewModel.counter.value) {
                3 -> {
                    if (binding!!.strokeWidthContainer.isEnabled) {
                        mainActivity.setTitle(
                            getString(R.string.stroke_width)
                        )
                    } else {
                        mainActivity.setTitle("")
                    }
                }
                2 -> {
                    if (binding!!.strokeWidthContainer.isEnabled) {
                        mainActivity.setTitle(
                            getString(R.string.stroke_width)
                        )
                    } else {
                        mainActivity.setTitle("")
                    }
                }
                else -> {
                    mainActivity.setTitle(
                        getString(R.string.app_name)
                    )
                }
            }
        }
    }

    fun updateLayout() {
        // State 2 is the only one that shows the ruler: it does so when the ruler is disabled,
        // ranging 0–30 over pixelRadius when extendedRange is set and 0–25 over blurRadius
        // otherwise.
        when (viewModel.counter.value) {
            2 -> {
                mainActivity.backgroundColor = -10855852
                if (!binding!!.ruler.isEnabled) {
                    val currentValue: Int
                    val maxValue: Int
                    if (ImageEditorViewModel.extendedRange) {
                        currentValue = mainActivity.pixelRadius
                        maxValue = 30
                    } else {
                        currentValue = mainActivity.blurRadius
                        maxValue = 25
                    }
                    val callback = MainFragmentCallback(this, 3)

                    val rulerHeight = resources.getDimensionPixelSize(R.dimen.ruler_height)
                    binding!!.ruler.isEnabled = true
                    binding!!.ruler.let { ruler ->
                        ruler.isEnabled = true
                        val showAnimator = ValueAnimator.ofFloat(0f, 1f)
                        showAnimator.addUpdateListener { anim ->
                            val t = anim.animatedValue as Float
                            ruler.updateLayoutParams<ViewGroup.LayoutParams> {
                                height = (rulerHeight * t).toInt()
                            }
                            ruler.alpha = t
                        }
                        showAnimator.interpolator = AccelerateDecelerateInterpolator()
                        showAnimator.setDuration(200)
                        showAnimator.start()
                        // Set after start, before the first animation frame, so the ruler becomes
                        // visible at alpha 0 and fades in.
                        ruler.alpha = 0f
                        ruler.visibility = View.VISIBLE
                    }
                    binding!!.ruler.let { ruler ->
                        val rangeStart = 0f
                        val rangeEnd = maxValue.toFloat()
                        // Smallest power of ten that turns the bounds and the step of 1 into whole numbers
                        var scale = 1f
                        while ((rangeStart * scale) - (rangeStart * scale).toInt() != 0f) {
                            scale *= 10f
                        }
                        ruler.valueScale = scale
                        scale = 1f
                        while ((rangeEnd * scale) - (rangeEnd * scale).toInt() != 0f) {
                            scale *= 10f
                        }
                        if (scale > ruler.valueScale) {
                            ruler.valueScale = scale
                        }
                        scale = 1f
                        while ((1f * scale) - (1f * scale).toInt() != 0f) {
                            scale *= 10f
                        }
                        if (scale > ruler.valueScale) {
                            ruler.valueScale = scale
                        }
                        ruler.decimals = 0
                        var dec = 10f
                        // Counts the powers of ten in valueScale: 1 gives 0 decimals and 100 gives
                        // 2, since 100/10 and 100/100 are at least 1 but 100/1000 is not.
                        while ((ruler.valueScale / dec) >= 1f) {
                            ruler.decimals++
                            dec *= 10f
                        }
                        // With valueScale 1 and a range of 0–30, this gives minValue 0, maxValue
                        // 30 and valueStep 1.
                        ruler.minValue = (rangeStart * ruler.valueScale).toInt()
                        ruler.maxValue = (rangeEnd * ruler.valueScale).toInt()
                        ruler.valueStep = (ruler.valueScale * 1f).toInt()
                        ruler.clampScroll()
                    }
                    // The change listener is set before the current value, and RelayoutRuler(14,
                    // this) is posted to run after the pending layout pass.
                    binding!!.ruler.setOnVisibleValueChanged(callback)
                    binding!!.ruler.setCurrentValue(currentValue.toFloat())
                    binding!!.ruler.post(RelayoutRuler(14, this))
                }
                binding!!.bottomButtons.setBackgroundColor(mainActivity.backgroundColor)
                ViewHelpers.show(binding!!.bottomButtons)
                ViewHelpers.show(binding!!.renderView)
                ViewHelpers.enable(binding!!.butExport)
                // Button sets by editMode: 1 disables the rubber, 2 disables move, any other value
                // enables move and rubber and enables blur only when extendedRange is set.
                when (editMode) {
                    1 -> {
                        ViewHelpers.enable(binding!!.butMove)
                        ViewHelpers.enable(binding!!.butBlur)
                        ViewHelpers.disable(binding!!.butRubber)
                    }
                    2 -> {
                        ViewHelpers.disable(binding!!.butMove)
                        ViewHelpers.enable(binding!!.butBlur)
                        ViewHelpers.enable(binding!!.butRubber)
                    }
                    else -> {
                        ViewHelpers.enable(binding!!.butMove)
                        ViewHelpers.enable(binding!!.butRubber)
                        if (ImageEditorViewModel.extendedRange) ViewHelpers.enable(binding!!.butBlur)
                        else ViewHelpers.disable(binding!!.butBlur)
                    }
                }
            }
            3 -> {
                mainActivity.backgroundColor = -10855852
                ViewHelpers.show(binding!!.renderView)
                hideRuler()
                binding!!.bottomButtons.setBackgroundColor(mainActivity.backgroundColor)
                ViewHelpers.show(binding!!.bottomButtons)
                // In state 3, subMode decides which of the two buttons is set by ViewHelpers.enable and which
                // by ViewHelpers.disable.
                val controlsEnabled = subMode == 0
                if (controlsEnabled) {
                    ViewHelpers.enable(binding!!.butMove)
                } else {
                    ViewHelpers.disable(binding!!.butMove)
                }
                if (!controlsEnabled) {
                    ViewHelpers.enable(binding!!.butRubber)
                } else {
                    ViewHelpers.disable(binding!!.butRubber)
                }
                ViewHelpers.disable(binding!!.butBlur)
                ViewHelpers.enable(binding!!.butExport)
            }
            1 -> {
                mainActivity.backgroundColor = -11249319
                ViewHelpers.show(binding!!.renderView)
                hideRuler()
                binding!!.bottomButtons.setBackgroundColor(mainActivity.backgroundColor)
                ViewHelpers.show(binding!!.bottomButtons)
                ViewHelpers.disable(binding!!.butMove)
                ViewHelpers.enable(binding!!.butBlur)
                ViewHelpers.enable(binding!!.butRubber)
                ViewHelpers.enable(binding!!.butExport)
            }
            else -> {
                // Any other counter value hides the render view, buttons and ruler and marks the
                // ruler disabled, so a later state 2 shows it again.
                mainActivity.backgroundColor = -11249319
                ViewHelpers.hide(binding!!.renderView)
                ViewHelpers.hide(binding!!.bottomButtons)
                ViewHelpers.hide(binding!!.ruler)
                binding!!.ruler.isEnabled = false
            }
        }
        // Applied after the state branches, so this disables rubber and export in every state.
        if (mainActivity.rubberDisabled) {
            ViewHelpers.disable(binding!!.butRubber)
            ViewHelpers.disable(binding!!.butExport)
        }
        binding!!.renderView.invalidate()
    }

    fun updateUndoRedoIcons() {
        // Items with history are enabled at full alpha; without history they are disabled and
        // dimmed to alpha 64 of 255.
        menu?.let { mn ->
            val hasUndo = mainActivity.viewModel.undoHistory.isNotEmpty()
            val hasRedo = mainActivity.viewModel.redoHistory.isNotEmpty()
            mn.findItem(R.id.action_undo).let { undo ->
                if (hasUndo) {
                    undo.isEnabled = true
                    undo.icon?.alpha = 255
                } else {
                    undo.isEnabled = false
                    undo.icon?.alpha = 64
                }
            }
            mn.findItem(R.id.action_redo).let { redo ->
                if (hasRedo) {
                    redo.isEnabled = true
                    redo.icon?.alpha = 255
                } else {
                    redo.isEnabled = false
                    redo.icon?.alpha = 64
                }
            }
        }
    }

    companion object
    {
        // A counter value of 0 falls into the else branches of updateLayout and updateMenuItems,
        // which hide the editor views and every menu item.
        const val INITIAL_STATE = 0
    }
}

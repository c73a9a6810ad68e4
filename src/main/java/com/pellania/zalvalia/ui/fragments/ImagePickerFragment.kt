/*
 * Offers a screen of buttons for picking an image from the camera, the gallery, Google Photos or
 * the system document picker, and passes the chosen images to a SelectionViewModel. onAttach
 * registers two result launchers and gets the view model, onCreateView builds the binding by hand
 * from looked-up child views, and onViewCreated wires one shared click listener, sets up the
 * Google Photos button and observes two LiveData values. Each source goes through
 * startImageSource, which first asks for a storage permission; when that is not yet held, the
 * button id is kept in pendingRequestId and onPermissionGranted replays it. Results of plain
 * startActivityForResult calls arrive in onActivityResult, which turns them into URIs and starts a
 * reload in the view model's scope, while menu and back actions are blocked with a toast during
 * the activity's please-wait state.
 */
package com.pellania.zalvalia.ui.fragments

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import functions.NoArgLambda
import com.appure.zalvalia.R
import com.appure.zalvalia.databinding.FragmentImagePickerBinding
import media.PictureFiles
import bindings.ChildViews
import app.zalvalia.ui.ViewHelpers
import com.pellania.zalvalia.MainActivity
import app.contracts.MediaContract
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import app.fragments.ImagePickerResultCallback
import app.fragments.MediaBaseFragment
import app.fragments.ReloadImagesLambda
import app.fragments.SelectionViewModel
import app.fragments.SettingsToggleAction
import app.fragments.StoragePermissionRequest
import app.listeners.ViewClickListener
import handlers.ObserverAdapter as LiveDataObserver
import app.zalvalia.ui.ImageEditorViewModel
import ui.dialog.ExitAdDialog
import ui.dialog.TwoOptionDialogFragment
import java.io.File
import java.util.Calendar
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch

class ImagePickerFragment : MediaBaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! reads below hold only
     * while the view exists.
     */
    @JvmField var binding: FragmentImagePickerBinding? = null
    /**
     * Both launchers are registered in onAttach, before the fragment is created, which
     * registerForActivityResult requires; launching one that was never registered throws.
     */
    private lateinit var getImageUriLauncher: ActivityResultLauncher<String>
    private lateinit var takePhotoLauncher: ActivityResultLauncher<Uri>
    /**
     * Assigned in onAttach, so it is ready before onViewCreated observes it.
     */
    lateinit var viewModel: SelectionViewModel
    /**
     * Holds the button id of a source that waited for permission; it stays 0 until a request is
     * deferred.
     */
    private var pendingRequestId = 0

    companion object {
        /**
         * Zero, used as a request code, as the toast duration (the same value as
         * Toast.LENGTH_SHORT), as an offset, and through DEFAULT_FLAG != 0 as false.
         */
        const val DEFAULT_FLAG = 0
    }

    /**
     * Looks up each required child and throws a NullPointerException that names the missing
     * resource, so a layout that lacks one fails here at inflation rather than later at a binding
     * access.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_image_picker, container, false)
        val butFromCamera = ChildViews.findById(R.id.but_from_camera, view) as Button?
            ?: throw NullPointerException(
                "Missing required view with ID: ".concat(
                    view.resources.getResourceName(
                        R.id.but_from_camera
                    )
                )
            )
        val butFromGallery = ChildViews.findById(R.id.but_from_gallery, view) as Button?
            ?: throw NullPointerException(
                "Missing required view with ID: ".concat(
                    view.resources.getResourceName(
                        R.id.but_from_gallery
                    )
                )
            )
        val butFromGooglePhotos = ChildViews.findById(R.id.but_from_google_photos, view) as Button?
            ?: throw NullPointerException(
                "Missing required view with ID: ".concat(
                    view.resources.getResourceName(
                        R.id.but_from_google_photos
                    )
                )
            )
        val butFromOthers = ChildViews.findById(R.id.but_from_others, view) as Button?
            ?: throw NullPointerException(
                "Missing required view with ID: ".concat(
                    view.resources.getResourceName(
                        R.id.but_from_others
                    )
                )
            )
        val buttonsContainer = ChildViews.findById(R.id.buttons_container, view) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: ".concat(
                    view.resources.getResourceName(
                        R.id.buttons_container
                    )
                )
            )
        // The inflated root must be a ConstraintLayout, otherwise the cast throws a
        // ClassCastException.
        binding = FragmentImagePickerBinding(
            view as ConstraintLayout,
            butFromCamera,
            butFromGallery,
            butFromGooglePhotos,
            butFromOthers,
            buttonsContainer
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The flags are checked in order and only the first match navigates, so while firstLaunch is
     * false the drawing screen wins whatever pendingRefresh and freshStart hold.
     */
    override fun onResume() {
        super.onResume()
        if (!mainActivity.firstLaunch) {
            navigateTo(R.id.destination_drawing)
        } else if (mainActivity.pendingRefresh) {
            navigateTo(R.id.destination_home)
        } else if (mainActivity.freshStart) {
            navigateTo(R.id.destination_home)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // One listener instance is shared by every button that gets a click handler here.
        val listener = ViewClickListener(7, this)
        binding!!.butFromGallery.setOnClickListener(listener)
        binding!!.butFromCamera.setOnClickListener(listener)
        binding!!.butFromOthers.setOnClickListener(listener)
        // Google Photos counts as installed when getPackageInfo resolves the package; a
        // NameNotFoundException leaves the flag false.
        var gphotosInstalled = false
        try {
            mainActivity.packageManager.getPackageInfo("com.google.android.apps.photos", 0)
            gphotosInstalled = true
        } catch (_: PackageManager.NameNotFoundException) {
        }

        if (gphotosInstalled) {
            // Icon edge is 80 percent of the dp54 dimension, truncated; for example 162 px gives
            // 129.6, which becomes 129.
            val gphotosSizePx = (resources.getDimensionPixelSize(R.dimen.dp54) * 0.8f).toInt()
            var gphotosIcon: Drawable? = null
            // The package is queried again, and only if it resolves is its icon loaded.
            gphotosInstalled = false
            try {
                mainActivity.packageManager.getPackageInfo("com.google.android.apps.photos", 0)
                gphotosInstalled = true
            } catch (_: PackageManager.NameNotFoundException) {
            }

            if (gphotosInstalled) {
                try {
                    val applicationIcon = mainActivity.packageManager.getApplicationIcon("com.google.android.apps.photos")
                    // On API 26 and above an adaptive icon contributes only its foreground layer,
                    // without the background shape.
                    gphotosIcon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && applicationIcon is AdaptiveIconDrawable) {
                        applicationIcon.foreground
                    } else {
                        applicationIcon
                    }
                    // Rescale the icon when its size differs from the wanted one; a layer that is
                    // not a bitmap is drawn into one first
                    if (gphotosIcon!!.intrinsicWidth != gphotosSizePx || gphotosIcon.intrinsicHeight != gphotosSizePx) {
                        val scaledBm = Bitmap.createScaledBitmap(
                            gphotosIcon.toBitmap(),
                            gphotosSizePx,
                            gphotosSizePx,
                            true
                        )
                        gphotosIcon = BitmapDrawable(mainActivity.resources, scaledBm)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    gphotosIcon = null
                }
            }

            binding!!.butFromGooglePhotos.setOnClickListener(listener)
            // The icon goes on the left; a null drawable leaves that side empty.
            binding!!.butFromGooglePhotos.setCompoundDrawablesWithIntrinsicBounds(
                gphotosIcon,
                null,
                null,
                null
            )
        } else {
            // When the app is missing, the button is hidden and gets no listener, so this source
            // cannot be chosen.
            ViewHelpers.hide(binding!!.butFromGooglePhotos)
        }

        ViewHelpers.addPressFeedback(binding!!.butFromGallery)
        ViewHelpers.addPressFeedback(binding!!.butFromCamera)
        ViewHelpers.addPressFeedback(binding!!.butFromGooglePhotos)
        ViewHelpers.addPressFeedback(binding!!.butFromOthers)

        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are added
        // again on each onViewCreated.
        viewModel.positionLiveData.observe(viewLifecycleOwner, LiveDataObserver(1, SettingsToggleAction(this, 0)))
        viewModel.totalLiveData.observe(viewLifecycleOwner, LiveDataObserver(1, SettingsToggleAction(this, 1)))
    }

    override fun navigateBack() {
        // While the please-wait state is active, the exit dialog is not shown; a short toast
        // appears near the top instead.
        if (mainActivity.isPleaseWaitActive) {
            Toast.makeText(mainActivity, mainActivity.getString(R.string.please_wait), Toast.LENGTH_SHORT)
                .apply {
                    setGravity(
                        Gravity.TOP,
                        0,
                        ViewHelpers.dpToPx(mainActivity, 56)
                    )
                    show()
                }
            return
        }
        // Exit confirmation with yes and no labels; the dialog is shown under a fixed tag in the
        // activity's fragment manager.
        val dialog = ExitAdDialog()
        dialog.okText = getString(R.string.yes)
        dialog.cancelText = getString(R.string.no)
        dialog.messageText = getString(R.string.exit_confirmation)
        dialog.adLoader = NoArgLambda(7, this)
        dialog.show(mainActivity.supportFragmentManager, "ExitWithAdDialog")
    }

    override fun onMenuItem(item: MenuItem) {
        // Same please-wait guard as navigateBack; DEFAULT_FLAG acts as the short duration and as
        // the zero x offset.
        if (mainActivity.isPleaseWaitActive) {
            Toast.makeText(
                mainActivity,
                mainActivity.getString(R.string.please_wait),
                DEFAULT_FLAG
            ).apply {
                setGravity(
                    Gravity.TOP,
                    DEFAULT_FLAG,
                    ViewHelpers.dpToPx(mainActivity, 56)
                )
                show()
            }
            return
        }
        when (item.itemId) {
            R.id.nav_help -> navigateTo(R.id.destination_help)
            R.id.nav_screen_rotation -> {
                val dialog = TwoOptionDialogFragment()
                // Six slots describe the two choices: 0 to 2 are the first option's id, label and
                // icon, 3 to 5 the second's.
                val values = dialog.optionValues
                values[0] = R.id.lock_rotation
                values[1] = R.string.lock
                values[2] = R.drawable.ic_lock_screen_rotation_24
                values[3] = R.id.unlock_rotation
                values[4] = R.string.unlock
                values[5] = R.drawable.ic_unlock_screen_rotation_24
                // The preselected choice follows ImageEditorViewModel.enableZoom: true selects
                // lock_rotation, false selects unlock_rotation.
                dialog.selectedOption = if (ImageEditorViewModel.enableZoom) R.id.lock_rotation else R.id.unlock_rotation
                dialog.listener = SettingsToggleAction(this, 2)
                dialog.show(mainActivity.supportFragmentManager, "ScreenRotationDialog")
            }
            R.id.nav_swipe_right -> {
                val dialog = TwoOptionDialogFragment()
                val values = dialog.optionValues
                values[0] = R.id.lock_swipe
                values[1] = R.string.lock
                values[2] = R.drawable.ic_lock_swipe_24
                values[3] = R.id.unlock_swipe
                values[4] = R.string.unlock
                values[5] = R.drawable.ic_unlock_swipe_24
                // Here the preselected choice follows ImageEditorViewModel.enablePan in the same
                // way.
                dialog.selectedOption = if (ImageEditorViewModel.enablePan) R.id.lock_swipe else R.id.unlock_swipe
                dialog.listener = SettingsToggleAction(this, 3)
                dialog.show(mainActivity.supportFragmentManager, "SwipeDialog")
            }
            // This menu item's id is itself the destination id, so it goes through navigateTo and
            // its permission check.
            R.id.destination_my_images -> navigateTo(R.id.destination_my_images)
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
        // The rationale dialog with a retry action appears only when the system says a rationale
        // should be shown; otherwise the denial ends here with nothing shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                mainActivity,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE"
            )
        ) {
            ViewHelpers.showConfirmDialog(
                mainActivity,
                R.string.permission_denied,
                R.string.image_permission_rationale,
                R.string.retry,
                R.string.cancel,
                StoragePermissionRequest(this, requestCode, DEFAULT_FLAG),
                208
            )
            return
        }
    }

    /**
     * Request code 20 belongs to the My Images permission; any other granted code replays the
     * source that was stored in pendingRequestId.
     */
    override fun onPermissionGranted(requestCode: Int) =
        if (requestCode == 20) navigateTo(R.id.destination_my_images) else startImageSource(pendingRequestId)

    fun navigateTo(destinationId: Int) {
        // findNavController and navigate both throw when no controller is found or the action does
        // not fit the current destination; such errors are printed and dropped.
        try {
            val navController = findNavController()
            when (destinationId) {
                R.id.destination_help -> navController.navigate(ActionOnlyNavDirections(R.id.action_image_picker_to_help))
                R.id.destination_my_images -> {
                    // Navigates at once only when requestPermission returns true; otherwise the
                    // grant callback with code 20 calls navigateTo again.
                    if (mainActivity.requestPermission(
                            20,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE"
                        )
                    ) {
                        navController.navigate(ActionOnlyNavDirections(R.id.action_image_picker_to_my_images))
                    }
                }

                R.id.destination_home -> navController.navigate(ActionOnlyNavDirections(R.id.action_image_picker_to_home))
                R.id.destination_drawing -> navController.navigate(ActionOnlyNavDirections(R.id.action_image_picker_to_drawing))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the system document picker for openable images; its result comes back to
     * onActivityResult with request code 40.
     */
    fun openDocumentPicker() {
        val intent = Intent("android.intent.action.OPEN_DOCUMENT")
        // DEFAULT_FLAG != 0 is false, so only one document can be chosen.
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", DEFAULT_FLAG != 0)
        intent.addCategory("android.intent.category.OPENABLE")
        intent.type = "image/*"
        try {
            startActivityForResult(intent, 40)
        } catch (e: Exception) {
            e.printStackTrace()
            mainActivity.showErrorToast()
            return
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result with null data is ignored, which includes a cancelled pick, except a taken
        // camera photo (request 20), which is written to its output path and comes with no data.
        if (data != null || (requestCode == 20 && resultCode == Activity.RESULT_OK)) {
            // pickedUris works from the request code, result code and intent, so the camera case
            // with null data is handled there as well.
            val images = PictureFiles.pickedUris(requestCode, resultCode, data)
            // The reload runs in viewModelScope, so it keeps going after the fragment's view is
            // destroyed and ends only when the view model is cleared.
            viewModel.viewModelScope.launch(block = ReloadImagesLambda(viewModel, images, null))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The gallery launcher and the camera launcher use MediaContract with different arguments,
        // and ImagePickerResultCallback with different arguments for their results.
        getImageUriLauncher = registerForActivityResult(
            MediaContract(0),
            ImagePickerResultCallback(this, 0)
        )
        takePhotoLauncher = registerForActivityResult(
            MediaContract(2),
            ImagePickerResultCallback(this, 1)
        )
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // configuration changes but not the fragment.
        viewModel =
            ViewModelProvider(this).get(SelectionViewModel::class.java)
    }

    /**
     * Up to API 23 a plain file URI is returned; newer versions need a FileProvider content URI,
     * because passing a file URI to another app there throws FileUriExposedException. The
     * authority is the package name plus ".provider", so a package named a.b needs a provider
     * declared as a.b.provider whose paths cover the file.
     */
    fun toContentUri(path: String): Uri {
        val f = File(path)
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) Uri.fromFile(f) else FileProvider.getUriForFile(
            mainActivity,
            mainActivity.packageName + ".provider", f
        )
    }

    /**
     * The camera needs WRITE_EXTERNAL_STORAGE below API 33; every other case asks for
     * READ_MEDIA_IMAGES on API 33 and above or READ_EXTERNAL_STORAGE below. The request code is
     * DEFAULT_FLAG, so a later grant takes the replay branch of onPermissionGranted.
     */
    fun startImageSource(requestId: Int) {
        val requestedRequestLegacyExternalStorage: Boolean
        requestedRequestLegacyExternalStorage =
            requestId == R.id.but_from_camera && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
        if (mainActivity.requestPermission(
                DEFAULT_FLAG,
                if (requestedRequestLegacyExternalStorage) "android.permission.WRITE_EXTERNAL_STORAGE" else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE"
            )
        ) {
            // Both static MainActivity flags are set before the external app opens, for the
            // activity to read while this one is in the background.
            MainActivity.resumeFromBackground = DEFAULT_FLAG != 0
            MainActivity.keepScreenOn = true
            when (requestId) {
                R.id.but_from_google_photos -> {
                    val photoPickerIntent = Intent()
                    photoPickerIntent.action = Intent.ACTION_PICK
                    photoPickerIntent.type = "image/*"
                    // setPackage limits the pick to Google Photos; if nothing there handles
                    // ACTION_PICK, the explicit picker component below is tried.
                    photoPickerIntent.setPackage("com.google.android.apps.photos")
                    photoPickerIntent.putExtra(
                        "android.intent.extra.ALLOW_MULTIPLE",
                        false
                    )
                    try {
                        startActivityForResult(
                            photoPickerIntent,
                            30
                        )
                    } catch (e: Exception) {
                        // Fall back to the explicit Google Photos picker activity
                        try {
                            photoPickerIntent.component = ComponentName(
                                "com.google.android.apps.photos",
                                "com.google.android.apps.photos.picker.external.ExternalPickerActivity"
                            )
                            startActivityForResult(
                                photoPickerIntent,
                                30
                            )
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            mainActivity.showErrorToast()
                        }
                    }
                }

                R.id.but_from_camera -> {
                    val cameraIntent = Intent("android.media.action.IMAGE_CAPTURE")
                    // Photos go to an app-private camera folder that is emptied before each
                    // capture, so at most the newest photo stays.
                    val cameraFolder = File(mainActivity.filesDir, "camera").apply {
                        mkdirs()
                    }
                    PictureFiles.clearFolder(cameraFolder)
                    val calendar = Calendar.getInstance()
                    // Calendar.MONTH counts from zero, hence the +1; HOUR is the 12-hour field, so
                    // 14:07:09 gives the parts 2-7-9.
                    val imagePath = File(
                        cameraFolder,
                        "Zalvalia(" + calendar[Calendar.DAY_OF_MONTH] + "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.YEAR] + "-" + calendar[Calendar.HOUR] + "-" + calendar[Calendar.MINUTE] + "-" + calendar[Calendar.SECOND] + ").jpg"
                    ).path
                    // The path is stored in PictureFiles before the camera starts, since a capture
                    // result comes back without data.
                    PictureFiles.cameraPhotoPath = imagePath
                    val photoUri = toContentUri(imagePath)
                    // "output" is the extra where the capture intent expects the URI to write the
                    // photo to, used by the fallback intent below.
                    cameraIntent.putExtra("output", photoUri)
                    try {
                        // If the launcher throws, the plain capture intent with request code 20 is
                        // used instead, and a second failure shows the error toast.
                        takePhotoLauncher.launch(photoUri)
                    } catch (e: Exception) {
                        try {
                            startActivityForResult(
                                cameraIntent,
                                20
                            )
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            mainActivity.showErrorToast()
                        }
                    }
                }

                R.id.but_from_gallery -> {
                    try {
                        // The launcher is given an image MIME filter; if it throws, the document
                        // picker is used instead.
                        getImageUriLauncher.launch("image/*")
                    } catch (e: Exception) {
                        openDocumentPicker()
                    }
                }

                // This button always uses the document picker.
                R.id.but_from_others -> openDocumentPicker()
            }
        } else {
            // Without permission yet, the source is remembered so that onPermissionGranted can
            // replay it.
            pendingRequestId = requestId
        }
    }
}

/** java.lang.String.concat, which Kotlin's String does not expose. */
private fun String.concat(other: String) = this + other

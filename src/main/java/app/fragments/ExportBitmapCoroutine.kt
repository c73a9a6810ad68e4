/*
 * Renders the editor's preview at a requested size, writes it as an image into the shared Pictures
 * area and reports the resulting Uri. All work in run() happens on the IO dispatcher. On API 29
 * and above it asks MediaStore for an unused display name under Pictures/<app_name>/, inserts a
 * row and streams the compressed bitmap into it. On older versions it picks a writable directory,
 * finds an unused file name and hands the file to MainActivity.saveBitmap. Afterwards the rendered
 * bitmap is recycled, or redrawn if it is the canvas's own shadow bitmap, and only then are the
 * wait indicator hidden and onComplete called.
 */
package app.fragments

import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.render.BlurShadowRenderer
import app.render.DrawShadowBitmapJob
import com.appure.zalvalia.R
import com.pellania.zalvalia.MainActivity
import com.pellania.zalvalia.ui.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** The render step as the export code calls it: the editor's preview at the given size. */
internal suspend fun MainFragment.Companion.getPreviewBitmap(fragment: MainFragment, width: Int, height: Int): Bitmap =
    fragment.getPreviewBitmap(width, height)

/** The editor's name for drawing the picture into a bitmap of any size. */
internal fun BlurShadowRenderer.drawShadow(bmp: Bitmap, z: Boolean, z2: Boolean) = renderInto(bmp, z, z2)

/**
 * The extension chooses both the encoder and the MIME type: "png", "webp", and "jpg" or anything
 * else. The title is the base file name before any numbering or cleanup.
 */
internal class ExportBitmapCoroutine(
    private val fragment: MainFragment,
    private val onComplete: ((Uri?) -> Unit)?,
    private val width: Int,
    private val height: Int,
    private val extension: String,
    private val title: String
) {

    suspend fun run() {
        // On the MediaStore path this stays null if the insert returns no Uri. The legacy path
        // always sets it, falling back to a file Uri.
        var resultUri: Uri? = null
        withContext(Dispatchers.IO) {
            // The quality is 90 for the whole run and applies to WebP and JPEG output. PNG is
            // always written at 100.
            var compressQuality = 90
            val bitmapToSave: Bitmap = MainFragment.getPreviewBitmap(
                fragment, width, height
            )
            // SDK_INT above P means API 29 or later, where the RELATIVE_PATH and
            // OWNER_PACKAGE_NAME columns used below are available.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                fragment.mainActivity.run {
                    var uri: Uri? = null
                    // "jpg" becomes "image/jpeg" and "png" becomes "image/png". Any other
                    // extension is used as is after "image/".
                    val mimeType = "image/${if (extension == "jpg") "jpeg" else extension}"
                    // The duplicate query compares RELATIVE_PATH against this exact string, the
                    // same value later written into the new row, trailing slash included.
                    val relativeLocation =
                        Environment.DIRECTORY_PICTURES + "/" + resources.getString(R.string.app_name) + "/"
                    val extension2 = ".${extension}"
                    var counter2 = 0
                    var suffix = ""
                    var filename: String
                    // The export's title, not the activity's.
                    val title = this@ExportBitmapCoroutine.title
                    // Tries "title.ext", then "title (1).ext", "title (2).ext" and so on, until no
                    // row in the folder has that display name. The loop has no upper bound.
                    do {
                        filename = title + suffix + extension2
                        val alreadyExists = run {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                val projection = arrayOf(MediaStore.Images.Media._ID)
                                val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                val selection =
                                    "((${MediaStore.MediaColumns.RELATIVE_PATH} = ?) AND (${MediaStore.MediaColumns.DISPLAY_NAME} = ?))"
                                val selectionArgs = arrayOf(
                                    relativeLocation, filename
                                )
                                val query =
                                    contentResolver.query(uri, projection, selection, selectionArgs, null)
                                val alreadyExists: Boolean
                                if (query != null) {
                                    // moveToFirst is true when at least one row matches, so the
                                    // name is taken. A null cursor is treated as a free name.
                                    alreadyExists = query.moveToFirst()
                                    query.close()
                                    alreadyExists
                                } else {
                                    false
                                }
                            } else {
                                false
                            }
                        }
                        if (alreadyExists) {
                            counter2++
                            suffix = " ${"($counter2)"}"
                        } else {
                            break
                        }
                    } while (true)
                    val pictureDetails = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                        put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, fragment.mainActivity.packageName)
                        put(
                            MediaStore.MediaColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + "/" + resources.getString(R.string.app_name) + "/"
                        )
                    }
                    pictureDetails.apply {
                        // insert can return null, in which case nothing is written and resultUri
                        // ends up null.
                        uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this)
                    }
                    uri?.let {
                        // If no stream can be opened, no image data is written, but the inserted
                        // row's Uri is still reported.
                        val os = contentResolver.openOutputStream(it)
                        if (os != null) {
                            // use closes the stream once compress returns, even if it throws.
                            os.use {
                                if (extension == "png") {
                                    bitmapToSave.compress(Bitmap.CompressFormat.PNG, 100, it)
                                } else if (extension == "webp") {
                                    bitmapToSave.compress(
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                            if (compressQuality == 100) {
                                                Bitmap.CompressFormat.WEBP_LOSSLESS
                                            } else {
                                                Bitmap.CompressFormat.WEBP_LOSSY
                                            }
                                        } else {
                                            Bitmap.CompressFormat.WEBP
                                        }, compressQuality, it
                                    )

                                } else {
                                    // "jpg" and any unrecognized extension are encoded as JPEG.
                                    bitmapToSave.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        compressQuality,
                                        it
                                    )
                                }
                            }
                        }
                    }
                    resultUri = uri
                }
            } else {
                // Three folders are tried in order: Pictures/<app_name>, then <app_name> under the
                // app's external files directory, then a fixed folder under Pictures.
                var directoryFile: File
                var success: Boolean
                fragment.mainActivity.run {
                    val name = resources.getString(R.string.app_name)
                    val sdCardDir =
                        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name)
                    // Try creating in sdcard
                    success = if (!sdCardDir.exists()) sdCardDir.mkdir() else true
                    directoryFile = sdCardDir
                    if (!success) {
                        // Else create in app folder
                        val appDir = getExternalFilesDir(null)
                        val appDirectory = File(appDir, name)
                        success = if (!appDirectory.exists()) appDirectory.mkdir() else true
                        directoryFile = appDirectory
                    }
                    if (!success) {
                        // Else create in original app folder
                        val cacheDir =
                            File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                "Zalvalia"
                            )
                        // The mkdir result here is not checked; this folder is used regardless.
                        if (!cacheDir.exists()) cacheDir.mkdir()
                        directoryFile = cacheDir
                    }
                }
                var counter = 0
                var directory = directoryFile.absolutePath
                var extension2 = ".$extension"
                // Spaces become underscores, then every character other than a letter, digit or
                // underscore is dropped. For example, "My pic!" becomes "My_pic".
                val filename = title.replace(
                    " ",
                    "_"
                )
                val filename2 = StringBuilder()
                filename.toCharArray().forEach {
                    if (it.isLetterOrDigit() || it == '_') filename2.append(it)
                }
                if (!directory.endsWith(
                        "/"
                    )
                ) directory += "/"
                if (!extension2.startsWith(
                        "."
                    )
                ) extension2 = ".$extension2"
                // Candidates are "My_pic.png", "My_pic1.png", "My_pic2.png" and so on, with no
                // separator, up to 999. The first free counter is appended to the base name.
                while (counter < 1000) {
                    if (File(
                            directory + filename2 + (if (counter > 0) counter.toString() else "")
                            + extension2
                        ).exists()
                    ) {
                        counter++
                    } else {
                        if (counter > 0) filename2.append(counter)
                        break
                    }
                }

                // The file is built from directoryFile rather than the slash-terminated string,
                // which names the same location.
                val file = File(directoryFile, filename2.toString() + extension2)
                // Finally save the bitmap
                val uri =
                    MainActivity.saveBitmap(
                        fragment.mainActivity, file, title, bitmapToSave,
                        true, 16
                    )
                resultUri = uri ?: Uri.fromFile(file)
            }


            // This is a reference comparison. When the preview is the canvas's live shadow bitmap
            // it must not be recycled, so DrawShadowBitmapJob runs on Default instead. canvas!!
            // throws if no canvas is set.
            if (bitmapToSave != fragment.mainActivity.viewModel.canvas!!.shadowBitmap) {
                bitmapToSave.recycle()
            } else {
                withContext(Dispatchers.Default) {
                    DrawShadowBitmapJob(fragment.mainActivity.viewModel.canvas!!, null).invokeSuspend(Unit)
                }
            }
        }
        // This runs back on the caller's context after all IO work has finished, so the callback
        // sees the final Uri, which may be null.
        fragment.mainActivity.hidePleaseWait()
        onComplete?.invoke(resultUri)
    }
}

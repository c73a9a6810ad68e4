package app.zalvalia.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decodes the image at path off the main thread into ImageEditorViewModel.currentImage, then
 * reports on the caller's thread whether it loaded.
 */
suspend fun ImageEditorViewModel.initializeImage(path: String, callback: (Boolean) -> Unit) {
    withContext(Dispatchers.IO) { LoadImageCoroutine(this@initializeImage, path, null).invokeSuspend(Unit) }
    callback(ImageEditorViewModel.currentImage != null)
}

package app.zalvalia.ui

import com.pellania.zalvalia.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renames [entry] to [name] off the main thread behind the wait indicator; shows the error toast
 * when nothing was renamed. The media-store change reloads the list.
 */
class SaveImageEntryJob(
    private val activity: MainActivity,
    private val entry: ImageEntry,
    private val name: String
) {
    suspend fun run() {
        MainActivity.showPleaseWait(activity)
        val result = Ref.IntRef()
        withContext(Dispatchers.IO) {
            SaveImageFile(entry, name, result, activity, null).invoke(this, null)
        }
        activity.hidePleaseWait()
        if (result.element == 0) {
            activity.showErrorToast()
        }
    }
}

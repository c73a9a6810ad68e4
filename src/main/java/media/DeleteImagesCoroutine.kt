package media

import app.zalvalia.ui.ImageEntry
import com.pellania.zalvalia.MainActivity
import com.pellania.zalvalia.ui.fragments.MyImagesFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the given images off the main thread. Nothing deleted: the wait indicator goes and the
 * error toast shows. Plain files fire no media-store change, so then the list is reloaded here.
 */
class DeleteImagesCoroutine(
    private val activity: MainActivity,
    private val anyPlainFile: Boolean,
    private val images: ArrayList<ImageEntry>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val deleted = Ref.IntRef()
        withContext(Dispatchers.IO) {
            app.zalvalia.ui.DeleteImagesCoroutine(deleted, activity, images, null).invoke(this, null)
        }
        if (deleted.element == 0) {
            activity.hidePleaseWait()
            activity.showErrorToast()
        }
        if (anyPlainFile) {
            (activity.findImageFragment(false) as? MyImagesFragment)?.viewModel?.startLoading()
        }
    }
}

/*
 * Suspend block bound to one MainFragment; it switches no dispatcher, so restoreDrawing(false)
 * runs on whatever context the launching scope uses.
 */
package app.fragments

import com.pellania.zalvalia.MainActivity
import com.pellania.zalvalia.ui.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope

internal class StartGalleryLambda(private val fragment: MainFragment) :
    suspend (CoroutineScope) -> Unit {
    /** Restores the drawing while the please-wait indicator is shown. */
    override suspend fun invoke(c: CoroutineScope) {
        MainActivity.showPleaseWait(fragment.mainActivity)
        fragment.restoreDrawing(false)
        fragment.mainActivity.hidePleaseWait()
    }
}

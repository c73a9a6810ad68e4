package app.fragments

import app.render.DrawShadowBitmapJob
import com.pellania.zalvalia.ui.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Cancel: the display goes back to the committed overlay, then the drawing is reset as on OK
 * (layers, history, modes, state 1). The wait indicator was shown by the caller.
 */
internal class MainFragmentTaskCoroutine(private val fragment: MainFragment) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(c: CoroutineScope) {
        fragment.mainActivity.viewModel.canvas?.let {
            withContext(Dispatchers.Default) { DrawShadowBitmapJob(it, null).invokeSuspend(Unit) }
        }
        fragment.restoreDrawing(false)
        fragment.mainActivity.hidePleaseWait()
    }
}

/*
 * Clears the canvas and then commits it, each as a separate job on the Default dispatcher, while
 * the wait indicator is shown. The commit runs only after the clear has finished, and canvas!!
 * throws if the view model has no canvas.
 */
package app.fragments

import app.render.ClearCanvasJob
import app.render.CommitJob
import com.pellania.zalvalia.MainActivity
import com.pellania.zalvalia.ui.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainFragmentLoadCoroutine(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(c: CoroutineScope) {
        fragment.mainActivity.run {
            MainActivity.showPleaseWait(this)
            withContext(Dispatchers.Default) {
                ClearCanvasJob(viewModel.canvas!!, null).invokeSuspend(Unit)
            }
            withContext(Dispatchers.Default) {
                CommitJob(viewModel.canvas!!, null).invokeSuspend(Unit)
            }
            hidePleaseWait()
        }
    }
}

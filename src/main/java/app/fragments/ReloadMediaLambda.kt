/*
 * Suspend block that shows the please-wait indicator, runs ClearBlurLayerJob and then
 * ClearLayerJob on the Default dispatcher, hides the indicator, then sets subMode to 0 and calls
 * setCount(3).
 */
package app.fragments

import app.render.ClearBlurLayerJob
import app.render.ClearLayerJob
import com.pellania.zalvalia.MainActivity
import com.pellania.zalvalia.ui.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReloadMediaLambda(private val fragment: MainFragment) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(c: CoroutineScope) {
        MainActivity.showPleaseWait(fragment.mainActivity)
        var renderer = fragment.mainActivity.viewModel.canvas!!
        withContext(Dispatchers.Default) { ClearBlurLayerJob(renderer, null).invokeSuspend(Unit) }
        // The canvas is read again after the first job, so the second job gets whatever canvas the
        // view model holds then; a null canvas throws.
        renderer = fragment.mainActivity.viewModel.canvas!!
        withContext(Dispatchers.Default) { ClearLayerJob(renderer, null).invokeSuspend(Unit) }
        fragment.mainActivity.hidePleaseWait()
        fragment.subMode = 0
        fragment.viewModel.setCount(3)
    }
}

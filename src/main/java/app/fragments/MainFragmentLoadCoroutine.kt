package app.fragments

import app.render.ClearCanvasJob
import app.render.CommitJob
import com.pellania.zalvalia.MainActivity
import com.pellania.zalvalia.ui.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainFragmentLoadCoroutine(private val fragment: MainFragment) {

    /**
     * The canvas must already exist, because both jobs dereference it with !!.
     */
    suspend fun run() {
        fragment.mainActivity.run {
            MainActivity.showPleaseWait(this)
            withContext(Dispatchers.Default) {
                ClearCanvasJob(viewModel.canvas!!).run()
            }
            // The commit starts only after the clear has finished, because withContext suspends
            // until its block completes.
            withContext(Dispatchers.Default) {
                CommitJob(viewModel.canvas!!).run()
            }
            hidePleaseWait()
        }
    }
}

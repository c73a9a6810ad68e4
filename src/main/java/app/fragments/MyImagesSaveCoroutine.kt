/*
 * Runs SaveImageEntryJob on the Main dispatcher for the given entry and title, using the
 * fragment's activity as its context. It can be launched as a coroutine block through invoke or
 * awaited directly through run.
 */
package app.fragments

import com.pellania.zalvalia.ui.fragments.MyImagesFragment
import app.zalvalia.ui.ImageEntry
import app.zalvalia.ui.SaveImageEntryJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MyImagesSaveCoroutine(
    private val fragment: MyImagesFragment,
    private val title: String,
    private val options: ImageEntry
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        fragment.mainActivity.run {
            withContext(Dispatchers.Main) {
                SaveImageEntryJob(
                    this@run, options, this@MyImagesSaveCoroutine.title
                ).run()
            }
        }
    }
}

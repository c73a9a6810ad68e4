package app.fragments

import app.zalvalia.ui.ImageEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sets the state to 1 and runs [LoadItemsCoroutine] for [images] on the IO dispatcher. */
internal class ReloadImagesLambda(
    private val viewModel: SelectionViewModel,
    private val images: List<ImageEntry>
) :
    suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(c: CoroutineScope) {
        // The state is set before switching; loading runs on IO and suspends until done.
        viewModel.state.value = 1
        withContext(Dispatchers.IO, LoadItemsCoroutine(viewModel, images))
    }
}

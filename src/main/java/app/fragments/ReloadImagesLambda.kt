package app.fragments

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sets the state to 1 and runs [LoadItemsCoroutine] for [images] on the IO dispatcher. */
internal class ReloadImagesLambda(
    private val viewModel: SelectionViewModel,
    private val images: List<Uri>
) :
    suspend (CoroutineScope) -> Unit {

    /** The shape of a compiled suspend lambda: the completion is given when the block is started. */
    constructor(viewModel: SelectionViewModel, images: List<Uri>, completion: Continuation<*>?) : this(viewModel, images)

    override suspend fun invoke(c: CoroutineScope) {
        // The state is set before switching; loading runs on IO and suspends until done.
        viewModel.positionLiveData.value = 1
        withContext(Dispatchers.IO) { LoadItemsCoroutine(viewModel, images, null).invoke(this, null) }
    }
}

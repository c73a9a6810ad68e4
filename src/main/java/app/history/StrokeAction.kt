package app.history

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.render.BlurShadowRenderer
import app.render.DrawStrokeJob
import app.render.RedrawLayerJob
import app.render.ShadowPath
import com.appure.zalvalia.R
import com.pellania.zalvalia.MainActivity
import com.pellania.zalvalia.ui.fragments.MainFragment
import com.pellania.zalvalia.vac.RenderView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One brush stroke. Undo rebuilds the mask from its snapshot and the strokes still in the undo
 * history; redo draws the stroke on the mask again. Both redraw the shadow off the main thread
 * behind the wait indicator.
 */
class StrokeAction(val activity: MainActivity, val stroke: ShadowPath) : HistoryAction {

    override fun undo() = redraw { renderer, loaded ->
        RedrawLayerJob(renderer, null).invokeSuspend(Unit)
        for (action in activity.viewModel.undoHistory) {
            if (action is StrokeAction) {
                DrawStrokeJob(action.stroke, renderer, renderer.maskCanvas, null).invokeSuspend(Unit)
            }
        }
        renderer.drawShadow(loaded)
    }

    override fun redo() = redraw { renderer, loaded ->
        DrawStrokeJob(stroke, renderer, renderer.maskCanvas, null).invokeSuspend(Unit)
        renderer.drawShadowPath(stroke, loaded)
    }

    private fun redraw(work: (BlurShadowRenderer, Boolean) -> Unit) {
        val renderer = activity.viewModel.canvas ?: return
        val renderView = activity.findViewById<RenderView>(R.id.render_view)
        val fragment = FragmentManager.findFragment<MainFragment>(renderView)
        val loaded = fragment.isLoaded
        MainActivity.showPleaseWait(activity)
        fragment.lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                synchronized(RenderView.lock) { work(renderer, loaded) }
            }
            activity.hidePleaseWait()
            renderView.invalidate()
        }
    }
}

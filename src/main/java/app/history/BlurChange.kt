package app.history

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.appure.zalvalia.R
import com.pellania.zalvalia.MainActivity
import com.pellania.zalvalia.ui.fragments.MainFragment
import com.pellania.zalvalia.vac.RenderView
import kotlinx.coroutines.launch

/**
 * A change of the blur radius (values from 1000 up are pixelation). Undo blurs the base again at
 * oldRadius, redo at newRadius, then the shadow is redrawn.
 */
class BlurChange(val activity: MainActivity, val newRadius: Float, val oldRadius: Float) : HistoryAction {

    override fun undo() = blurTo(oldRadius)

    override fun redo() = blurTo(newRadius)

    private fun blurTo(radius: Float) {
        val tools = activity.viewModel.tools ?: return
        val renderView = activity.findViewById<RenderView>(R.id.render_view)
        val fragment = FragmentManager.findFragment<MainFragment>(renderView)
        MainActivity.showPleaseWait(activity)
        fragment.lifecycleScope.launch {
            activity.defaultBlur = radius
            tools.runBlur(radius)
            activity.viewModel.canvas?.drawShadow(fragment.isLoaded)
            activity.hidePleaseWait()
            renderView.invalidate()
        }
    }
}

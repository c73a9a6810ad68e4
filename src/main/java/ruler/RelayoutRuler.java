package ruler;

import com.pellania.zalvalia.ui.fragments.MainFragment;

/**
 * Lays the editor's ruler out again (kind 14), so the value set on it shows.
 */
public final class RelayoutRuler implements Runnable {
    public final int kind;
    public final Object target;

    public RelayoutRuler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        MainFragment fragment = (MainFragment) target;
        if (fragment.binding != null) {
            fragment.binding.ruler.requestLayout();
        }
    }
}

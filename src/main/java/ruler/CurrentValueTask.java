package ruler;

import com.pellania.zalvalia.views.Ruler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Pending task of Ruler.setCurrentValue: once the ruler is laid out, scrolls so that the tick of
 * value sits under the centre. The value counts as already reported.
 */
public final class CurrentValueTask implements Function0 {
    public final float value;
    public final Ruler ruler;

    public CurrentValueTask(final float value, final Ruler ruler) {
        this.value = value;
        this.ruler = ruler;
    }

    @Override
    public Object invoke() {
        final int index = Math.round((value * ruler.valueScale - ruler.minValue) / ruler.valueStep);
        final int offset = index * ruler.tickSpacing - ruler.getMeasuredWidth() / 2;
        ruler.scrollOffset = Math.max(ruler.minScroll, Math.min(ruler.maxScroll, offset));
        ruler.lastValue = index * ruler.valueStep;
        ruler.invalidate();
        return Unit.INSTANCE;
    }
}

package app.zalvalia.ui;

import com.google.android.gms.internal.ads.vj1;

import core.FunctionType;
import functions.NoArgFunction;
import jvm.AdaptedFunction;

/**
 * Wraps FalseProvider. Equality compares delegates, so all instances are equal and share one hash
 * code.
 */
public final class DefaultFlagLazy implements AdaptedFunction
{
    public final NoArgFunction defaultValue;

    {
        defaultValue = FalseProvider.INSTANCE;
    }

    @Override
    public final FunctionType getDelegate()
    {
        return this.defaultValue;
    }

    public final boolean equals(final Object o)
    {
        boolean b = false;
        if (o instanceof DefaultFlagLazy && o instanceof AdaptedFunction) {
            b = vj1.b(this.defaultValue, ((AdaptedFunction)o).getDelegate());
        }
        return b;
    }

    public final int hashCode()
    {
        return this.defaultValue.hashCode();
    }
}

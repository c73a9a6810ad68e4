/*
 * Wraps FalseProvider.INSTANCE as a FunctionAdapter whose delegate always answers false; equality
 * and hash come from that delegate, so any two instances compare equal.
 */
package app.zalvalia.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionAdapter;

public final class DefaultFlagLazy implements FunctionAdapter
{
    public final Function0 defaultValue;

    {
        defaultValue = FalseProvider.INSTANCE;
    }

    @Override
    public final Function getFunctionDelegate()
    {
        return this.defaultValue;
    }

    public final boolean equals(final Object o)
    {
        boolean b = false;
        // Only another DefaultFlagLazy can match, and then only when its delegate equals this one.
        if (o instanceof DefaultFlagLazy && o instanceof FunctionAdapter) {
            b = Intrinsics.areEqual(this.defaultValue, ((FunctionAdapter)o).getFunctionDelegate());
        }
        return b;
    }

    public final int hashCode()
    {
        return this.defaultValue.hashCode();
    }
}

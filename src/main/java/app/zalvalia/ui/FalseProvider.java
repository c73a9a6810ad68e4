/*
 * Stateless Function0 whose invoke returns Boolean.FALSE; the shared INSTANCE is created when the
 * class loads, and arity 0 goes to Lambda.
 */
package app.zalvalia.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FalseProvider extends Lambda implements Function0
{
    public final static FalseProvider INSTANCE;

    static {
        INSTANCE = new FalseProvider();
    }

    public FalseProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}

package app.zalvalia.ui;

import functions.NoArgFunction;
import jvm.LambdaBase;

/**
 * Shared singleton whose invoke always returns Boolean.FALSE.
 */
public final class FalseProvider extends LambdaBase implements NoArgFunction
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

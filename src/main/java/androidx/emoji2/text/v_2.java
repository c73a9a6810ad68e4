package androidx.emoji2.text;

import android.database.ContentObserver;
import android.os.Handler;

import kotlin.jvm.functions.Function1;

/**
 * Content observer that hands each change to a function. The last constructor argument is unused.
 */
public final class v_2 extends ContentObserver {
    public final Function1 onChange;

    public v_2(Function1 onChange, Handler handler, int kind) {
        super(handler);
        this.onChange = onChange;
    }

    @Override
    public void onChange(boolean selfChange) {
        onChange.invoke(selfChange);
    }
}

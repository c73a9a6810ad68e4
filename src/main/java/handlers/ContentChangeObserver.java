package handlers;

import android.database.ContentObserver;
import android.os.Handler;

import kotlin.jvm.functions.Function1;

/**
 * Content observer that hands each change to a function. The last constructor argument is unused.
 */
public final class ContentChangeObserver extends ContentObserver {
    public final Function1 onChange;

    public ContentChangeObserver(Function1 onChange, Handler handler, int kind) {
        super(handler);
        this.onChange = onChange;
    }

    @Override
    public void onChange(boolean selfChange) {
        onChange.invoke(selfChange);
    }
}

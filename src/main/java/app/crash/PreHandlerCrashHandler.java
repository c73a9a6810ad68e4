/*
 * Forwards coroutine exceptions, on API levels 26 and 27 only, to the handler returned by a static
 * Thread method that it finds by reflection. The lookup runs once, and its result is cached in a
 * volatile field. That field starts out holding the handler itself, which marks it as not yet
 * looked up. After the lookup it holds either the Method or null. handleException wraps
 * callPreHandler and drops any reflective failure.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class PreHandlerCrashHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * Holds this object until the first lookup, then the Method or null, so a failed lookup is
     * never retried.
     */
    private volatile Object _preHandler = this;

    public PreHandlerCrashHandler() {
        // Registering under CoroutineExceptionHandler.Key is what lets a coroutine context find
        // this element as its exception handler.
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable th) {
        try {
            callPreHandler(coroutineContext, th);
        } catch (ReflectiveOperationException failure) {
            // The pre-handler could not be called; the exception goes on to the default handler.
        }
    }

    // On API 26 and 27 the exception is also passed to the platform's uncaught-exception pre-handler
    public void callPreHandler(CoroutineContext coroutineContext, Throwable th) throws IllegalAccessException, InvocationTargetException {
        int sdkInt = Build.VERSION.SDK_INT;
        if (26 <= sdkInt && sdkInt < 28) {
            Object preHandler = this._preHandler;
            Method method;
            if (preHandler != this) {
                method = (Method) preHandler;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // invoke(null) below needs a public static method, so any other signature is
                    // treated as absent.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable lookupError) {
                    method = null;
                }
                this._preHandler = method;
            }
            // A null receiver works only for static methods, which the checks above ensure; a null
            // result fails the instanceof test and nothing is forwarded.
            Object objInvoke = method != null ? method.invoke(null) : null;
            if (objInvoke instanceof Thread.UncaughtExceptionHandler) {
                ((Thread.UncaughtExceptionHandler) objInvoke).uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}

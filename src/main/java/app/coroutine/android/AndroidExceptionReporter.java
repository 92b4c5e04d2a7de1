/*
 * Coroutine exception handler that, on API 26 and 27 only, looks up Thread's public static
 * getUncaughtExceptionPreHandler by reflection and passes the exception to the handler it returns.
 * The lookup result is cached in _preHandler; on other API levels, or when the method or handler
 * is absent, nothing is done.
 */
package app.coroutine.android;

import coroutines.ExceptionHandler;

import android.os.Build;

import coroutinecontext.CoroutineContext;
import coroutinecontext.ExceptionHandlerBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class AndroidExceptionReporter extends ExceptionHandlerBase implements ExceptionHandler {

    // Cached lookup result: the sentinel 'this' means "not looked up yet",
    // null means the pre-handler method is not available.
    private volatile Object _preHandler = this;

    public AndroidExceptionReporter() {
        super(ExceptionHandler.KEY);
    }

    private Method findPreHandler() {
        // Reads the field once so the check and the return agree; threads racing here may each
        // resolve the method, storing equal results.
        final Object cached = _preHandler;
        if (cached != this)
            return (Method) cached;

        Method resolved;
        try {
            final int flags = Modifier.PUBLIC | Modifier.STATIC;
            final Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // A method that lacks either public or static is treated as unavailable and cached as
            // null.
            resolved = (method.getModifiers() & flags) == flags ? method : null;
        } catch (Throwable e) {
            resolved = null;
        }
        _preHandler = resolved;
        return resolved;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // Only on API 26 and 27 the pre-handler is invoked here directly.
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 26 && sdk < 28) {
            Method handler = findPreHandler();
            Object invoke = handler != null ? handler.invoke(null) : null;
            Thread.UncaughtExceptionHandler cast = invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
            if (cast != null) {
                cast.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}

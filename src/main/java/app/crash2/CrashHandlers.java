/*
 * Builds chains of uncaught-exception handlers. The first layer reports each exception and then
 * delegates. When the config is in offline mode, a filtering reporter is placed on top of it. Each
 * wrap method returns its input unchanged if it already has that layer's type, so repeated calls
 * do not stack duplicate layers.
 */
package app.crash2;

import crash.model.ExceptionFilter;
import hera.config.AppConfig;

public abstract class CrashHandlers {

    public static Thread.UncaughtExceptionHandler wrapWithConfig(Thread.UncaughtExceptionHandler delegate, AppConfig appConfig) {
        if (delegate instanceof CrashHandler) {
            return delegate;
        }
        delegate = wrapForward(delegate);
        if (appConfig.isOfflineMode()) {
            // The reporter wraps the forwarder, so it sees each exception first. Only exceptions
            // it does not capture reach the forwarder.
            delegate = wrapWithFilter(delegate, appConfig.getStore());

        }
        return delegate;
    }

    public static Thread.UncaughtExceptionHandler wrapWithFilter(Thread.UncaughtExceptionHandler delegate, ExceptionFilter exceptionFilter) {
        if (delegate instanceof CrashReporter) {
            return delegate;
        }
        delegate = new CrashReporter(delegate, exceptionFilter);
        return delegate;
    }

    public static Thread.UncaughtExceptionHandler wrapForward(Thread.UncaughtExceptionHandler delegate) {
        if (delegate instanceof ForwardingCrashHandler) {
            return delegate;
        }
        return new ForwardingCrashHandler(delegate);
    }
}

/*
 * Reports every uncaught exception through CrashSdk and then always passes it on to the wrapped
 * handler.
 */
package app.crash2;

class ForwardingCrashHandler implements CrashHandler {
    private final Thread.UncaughtExceptionHandler delegate;

    ForwardingCrashHandler(Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        crash.CrashSdk.reportException(throwable);
        delegate.uncaughtException(thread, throwable);
    }
}

/*
 * Singleton holding fixed coroutine dispatchers: default and IO come from static fields set at
 * class load, while the main dispatcher is read from MainDispatcherLoader on every call.
 */
package app.dispatch;

import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class AppDispatchers {
    public static final AppDispatchers INSTANCE = new AppDispatchers();
    private static final CoroutineDispatcher defaultDispatcher = DefaultScheduler.INSTANCE;
    private static final CoroutineDispatcher unconfinedDispatcher = Unconfined.INSTANCE;
    private static final CoroutineDispatcher ioDispatcher = DefaultIoScheduler.INSTANCE;
    public static final CoroutineDispatcher getDefaultDispatcher() {
        return defaultDispatcher;
    }

    /**
     * Private constructor; the only instance is INSTANCE and every getter is static.
     */
    private AppDispatchers() {
    }

    public static final MainCoroutineDispatcher getMainDispatcher() {
        return MainDispatcherLoader.dispatcher;
    }

    public static final CoroutineDispatcher getIoDispatcher() {
        return ioDispatcher;
    }
}

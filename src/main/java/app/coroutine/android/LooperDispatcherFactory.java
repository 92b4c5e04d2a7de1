/*
 * Supplies the coroutine main dispatcher as a HandlerContext on a handler for Android's main
 * looper, created by passing true to MainHandlers.createMainHandler; throws IllegalStateException
 * if no main looper exists.
 */
package app.coroutine.android;

import coroutines.MainDispatcher;

import android.os.Looper;

import java.util.List;

import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class LooperDispatcherFactory implements MainDispatcherFactory {
    @Override
    public MainDispatcher createDispatcher(List allFactories) {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null) {
            throw new IllegalStateException("The main looper is not available");
        } else {
            return new HandlerContext(MainHandlers.createMainHandler(mainLooper, true), null, 2, null);
        }
    }

    @Override
    public int getLoadPriority() {
        // Integer.MAX_VALUE / 2 is 1073741823.
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public String hintOnError() {
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
    }
}

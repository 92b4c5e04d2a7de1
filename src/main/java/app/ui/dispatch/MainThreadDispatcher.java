/*
 * Posts each dispatched Runnable to a Handler bound to the main Looper, so it runs later on the
 * Android main thread.
 */
package app.ui.dispatch;

import android.os.Handler;
import android.os.Looper;

import app.ui.HandlerFactory;

/**
 * 主线程Dispatcher.
 * <p>
 * 将{@link Runnable}放入Android主线程Looper执行队列。
 * </p>
 *
 */
public class MainThreadDispatcher implements Dispatcher.RunnableDispatcher
{
    private final Handler handler;

    public MainThreadDispatcher()
    {
        handler = HandlerFactory.create(Looper.getMainLooper());
    }

    @Override
    public void dispatch(Runnable runnable)
    {
        handler.post(runnable);
    }
}

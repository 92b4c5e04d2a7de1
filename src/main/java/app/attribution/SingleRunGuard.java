/*
 * Lets only the first runOnce call in the process invoke its callback; the flag is static and
 * never cleared, so every later call does nothing, whatever type or callback it passes.
 */
package app.attribution;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.attribution.UserAttributionQueryer.AttributionType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 单次执行保护器
 */
public final class SingleRunGuard {

    public static final SingleRunGuard INSTANCE = new SingleRunGuard();

    /**
     * 是否已经执行过
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static final ReentrantLock lock = new ReentrantLock();

    private SingleRunGuard() {
    }

    /**
     * 执行一次性回调
     */
    public void runOnce(AttributionType type, Function1<AttributionType, Unit> onEnd) {
        boolean canInvoke = false;

        Lock guard = lock;
        guard.lock();
        try {
            // Read and set under the lock, so two threads cannot both see false.
            if (!initialized.get()) {
                initialized.compareAndSet(false, true);
                canInvoke = true;
            }
        } finally {
            guard.unlock();
        }

        // Invoked after unlocking, so onEnd runs without holding the lock.
        if (canInvoke) {
            onEnd.invoke(type);
        }
    }
}

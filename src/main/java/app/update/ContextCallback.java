/*
 * Holds a Context in a WeakReference and runs show2 only when AppStateChecker.isActive accepts
 * that Context. call's boolean reports whether it ran.
 */
package app.update;

import android.content.Context;

import app.util3.AppStateChecker;

import java.lang.ref.WeakReference;

/**
 * 带 Context 检查的回调
 * 仅在 Context 仍处于活动状态时执行
 */
public abstract class ContextCallback<T> implements Callback2<T> {
    /**
     * Weak, so a pending callback does not keep its Context from being garbage-collected.
     */
    private final WeakReference contextRef;

    protected ContextCallback(Context context) {
        this.contextRef = new WeakReference(context);
    }

    public boolean isAvailable() {
        return AppStateChecker.isActive((Context) this.contextRef.get());
    }

    /**
     * Checks the Context passed in, not the held one.
     */
    public void showIfAvailable(Context context, T obj) {
        if (AppStateChecker.isActive(context)) {
            show2(context, obj);
        }
    }

    @Override
    public final boolean call(T obj) {
        Context context = (Context) this.contextRef.get();
        if (!AppStateChecker.isActive(context)) {
            return false;
        }
        show2(context, obj);
        return true;
    }

    protected abstract void show2(Context context, T obj);
}

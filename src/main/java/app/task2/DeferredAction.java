/*
 * A DownloadCallbacks subclass that forwards tag and immediate to its parent and, whenever its
 * delay is asked for, runs the stored BaseInfoProvider callback and returns -1.
 */
package app.task2;

import provider.BaseInfoProvider;

public final class DeferredAction extends DownloadCallbacks {
    final BaseInfoProvider callback;
    final String label;
    final boolean enabled;

    public DeferredAction(BaseInfoProvider callback, String label, boolean enabled, String tag, boolean immediate) {
        super(tag, immediate);
        this.callback = callback;
        this.label = label;
        this.enabled = enabled;
    }

    /**
     * Each call invokes the callback again, so asking for the delay repeatedly repeats the side
     * effect. A null callback throws here.
     */
    @Override
    public long getDelay() {
        callback.invoke();
        return -1;
    }
}

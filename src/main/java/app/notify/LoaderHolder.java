/*
 * Static slot for a ContextCallback; checkManualUpdate stores its failure callback here.
 */
package app.notify;

import app.update.ContextCallback;

public abstract class LoaderHolder {
    public static ContextCallback callback;
}

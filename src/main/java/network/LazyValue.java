/*
 * Caches the createValue result under the instance lock; a null result is computed again on the
 * next getValue.
 */
package network;

public abstract class LazyValue {
    private Object value;

    protected abstract Object createValue();

    public final Object getValue() {
        synchronized (this) {
            if (value == null) {
                value = createValue();
            }
            return value;
        }
    }
}

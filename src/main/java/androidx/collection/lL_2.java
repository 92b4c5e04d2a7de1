package androidx.collection;

/**
 * The app's shrunk copy of LruCache: JLLLLliJ is get, Ll1LJ is put, and I1LjL is the
 * entry-removed hook.
 */
public class lL_2<K, V> {
    private final android.util.LruCache<K, V> cache;

    public lL_2(int maxSize) {
        cache = new android.util.LruCache<K, V>(maxSize) {
            @Override
            protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
                I1LjL(evicted, key, oldValue, newValue);
            }
        };
    }

    public final V JLLLLliJ(K key) {
        return cache.get(key);
    }

    public final V Ll1LJ(K key, V value) {
        return cache.put(key, value);
    }

    protected void I1LjL(boolean evicted, K key, V oldValue, V newValue) {
    }
}

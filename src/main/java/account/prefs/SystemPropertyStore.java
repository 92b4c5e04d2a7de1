package account.prefs;

/**
 * Both methods only clear the named system property; nothing is stored or read.
 */
public abstract class SystemPropertyStore {
    /**
     * The value argument is ignored; the property is only removed.
     */
    public static void clearProperty(String key, String value) {
        try {
            System.clearProperty(key);
        } catch (Throwable e) {
        }
    }

    public static String readProperty(String key) {
        try {
            // Reading also removes the property, and the result is always "", so callers fall
            // back.
            System.clearProperty(key);
        } catch (Throwable e) {
        }
        return "";
    }
}

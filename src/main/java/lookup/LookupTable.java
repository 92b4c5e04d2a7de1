package lookup;

import java.util.Collections;
import java.util.Map;

/**
 * The SDK's build-time table: its switch (read as AppInfo.isSdkReady), its version and its encoded
 * entries (read by app.adinfo.ConfigMap). This build carries no entries and leaves the switch off.
 */
public abstract class LookupTable {
    private static final boolean enabled = false;
    private static final int version = 0;

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getVersion() {
        return version;
    }

    public static Map getEntries() {
        return Collections.emptyMap();
    }
}

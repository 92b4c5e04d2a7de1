package sslcache;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Last good DNS answers per host, used when a later lookup fails. */
public final class AddressCache {
    private static final Map<String, List<InetAddress>> CACHE = new ConcurrentHashMap<>();

    private AddressCache() {
    }

    /** Remembers the addresses just looked up for the host and returns them. */
    public static List<InetAddress> filterAddresses(String host, String key, List<InetAddress> addresses) {
        if (key != null && addresses != null && !addresses.isEmpty()) {
            CACHE.put(key, new ArrayList<>(addresses));
        }
        return addresses;
    }

    /** The addresses last seen for the host, or null. */
    public static List<InetAddress> loadAddresses(String host) {
        return host == null ? null : CACHE.get(host);
    }
}

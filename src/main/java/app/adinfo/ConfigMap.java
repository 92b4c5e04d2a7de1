/*
 * Builds, once, a map of decoded key/value pairs from the entries LookupTable supplies, plus one
 * extra entry holding LookupTable's version number as text. getConfigMap fills a shared static map
 * on first call using double-checked locking and returns that same instance afterward; every
 * entry's key and value pass through decode, which uses a key built by NibbleCodec.
 */
package app.adinfo;

import lookup.LookupTable;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class ConfigMap {
    private static final String key = NibbleCodec.toSwappedString(new byte[]{});
    private static Map configMap;

    public static Map getConfigMap() {
        int version = LookupTable.getVersion();
        Map lookupEntries = LookupTable.getEntries();
        if (configMap == null) {
            synchronized (ConfigMap.class) {
                if (configMap == null) {
                    // Sized one above the entry count to leave room for the version entry added
                    // after the loop.
                    configMap = new HashMap(lookupEntries.size() + 1);
                    for (String str : (Set<String>) lookupEntries.keySet()) {
                        String str2 = (String) lookupEntries.get(str);
                        configMap.put(decode(str), decode(str2));
                    }
                    // The version is read before the lock, so the stored value is the one seen by
                    // the call that built the map; later calls return the cached map without
                    // refreshing it.
                    configMap.put("", String.valueOf(version));
                }
            }
        }
        return configMap;
    }

    // Turns each character pair into one byte via the alphabet, then XORs the bytes with the key.
    private static String decode(String str) {
        int i = 0;
        String str2 = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(str.length() / 2);
        int i2 = 0;
        while (i2 < str.length()) {
            // Each character's position in the alphabet string becomes a nibble, with the first
            // character of the pair giving the high four bits.
            byteArrayOutputStream.write((str2.indexOf(str.charAt(i2)) << 4) | str2.indexOf(str.charAt(i2 + 1)));
            i2 += 2;
        }
        byte[] toByteArray = byteArrayOutputStream.toByteArray();
        int length = toByteArray.length;
        int length2 = key.length();
        while (i < length) {
            // The key repeats: byte i is XORed with key character i modulo the key length.
            int i3 = i % length2;
            toByteArray[i] = (byte) (toByteArray[i] ^ key.charAt(i3));
            i++;
        }
        return new String(toByteArray);
    }
}

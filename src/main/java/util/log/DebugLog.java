/*
 * Builds one log line from a tag and alternating key/value arguments, and sends it to Log.d only
 * while debugEnabled is true.
 */
package util.log;

import android.util.Log;

public abstract class DebugLog {
    public static boolean debugEnabled = false;

    public static String format(String tag, Object... values) {
        if (tag == null && values == null)
            return "";

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("", (tag == null) ? "-" : tag));

        if (values != null) {

            int i = 0;
            final int len = values.length;
            // Consumes the values two at a time and puts a comma after each pair except the last
            // complete one. Example: with 5 values, the pairs (0,1) and (2,3) are each followed by
            // a comma, and value 4 is then appended alone.
            while (i + 1 < values.length) {
                sb.append(formatPair(values[i], values[i + 1]));
                if ((i + 1) < (len - 1))
                    sb.append(",");
                i += 2;
            }

            // An odd count leaves a single value at the end, which is appended without a key.
            if (i == (values.length - 1))
                sb.append(values[i]);
        }

        return sb.toString();

    }

    /**
     * A null key or value is replaced before formatting, so neither reaches String.format as null.
     */
    public static String formatPair(Object key, Object value) {
        if (key == null)
            key = "";

        if (value == null)
            value = "";

        return String.format("", key, value);
    }

    public static void debug(String tag, Object... values) {
        if (debugEnabled) {
            Log.d("OpenId", format(tag, values));
        }
    }
}

/*
 * Builds a user-agent string of the form "Android <release>; <value>; <model>
 * Build/<id><crc><build code>M" followed by a random number. The fixed part is computed on the
 * first call and cached in a static field. Every call then appends a fresh random long, so
 * consecutive results differ. The Random is seeded from the clock when the class loads.
 */
package app.telemetry2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.os.LLLIJij_2;

import app.stats.AppInfo;

import java.util.Random;
import java.util.zip.CRC32;

public abstract class UserAgent {
    private static String userAgentCache;
    private static Random random;

    /**
     * Keeps only printable ASCII characters from space through tilde and drops everything else.
     */
    private static String stripNonPrintable(String str) {
        StringBuilder sb = new StringBuilder();
        int length = str.length();
        int index = 0;
        while (true) {
            if (index >= length) {
                return sb.toString();
            }
            char ch = str.charAt(index);
            if (ch >= ' ' && ch <= '~') {
                sb.append(ch);
            }
            ++index;
        }
    }

    public static String getUserAgent(Context ctx) {
        StringBuilder sb = new StringBuilder();
        // An empty cache means it has not been built yet; the static initializer sets it to "" for
        // this check.
        if (TextUtils.isEmpty(userAgentCache)) {
            sb.append("Android ");
            String release = Build.VERSION.RELEASE;
            if (!TextUtils.isEmpty(release)) {
                sb.append(release);
            } else {
                sb.append("1.0");
            }
            sb.append("; ");
            sb.append(LLLIJij_2.lL().Ll1LJ(0).toString());
            sb.append("; ");
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                sb.append(model);
            }
            sb.append(" Build/");
            sb.append(Build.ID);
            String packageName = ctx.getPackageName();
            CRC32 crc32 = new CRC32();
            crc32.update(packageName.getBytes());
            // The package CRC and the build code are appended with no separator between them.
            sb.append(crc32.getValue());
            sb.append(AppInfo.getBuildCode());
            sb.append('M');
            userAgentCache = sb.toString();
        } else {
            sb.append(userAgentCache);
        }
        // A negative long keeps its '-' sign, which passes the printable filter.
        sb.append(random.nextLong());
        return UserAgent.stripNonPrintable(sb.toString());
    }

    static {
        random = new Random(System.currentTimeMillis());
        userAgentCache = "";
    }
}

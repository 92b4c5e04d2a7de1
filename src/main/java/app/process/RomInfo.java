/*
 * Identifies the vendor ROM by running the getprop shell command for a fixed sequence of system
 * properties. isRom probes once and stores the ROM label in cachedRom, and later calls only
 * compare against that label. If no property is set, it checks Build.DISPLAY for "FLYME" and
 * otherwise falls back to the upper-cased manufacturer name.
 */
package app.process;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class RomInfo {
    private static String cachedProp;
    private static String cachedRom;

    /**
     * Returns only the first line that getprop prints, or null if starting the process or reading
     * its output throws. The finally block closes the reader again, and that second close has no
     * effect.
     */
    public static String getSystemProperty(String propName) {
        BufferedReader reader = null;

        String prop;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            prop = reader.readLine();
            reader.close();
        } catch (Exception ex) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }
        }
        return prop;
    }

    public static boolean isVivo() {
        return isRom("VIVO");
    }

    /**
     * romName is compared case-sensitively against upper-case labels, so isRom("vivo") is false
     * even on a VIVO ROM.
     */
    public static boolean isRom(String romName) {
        if (null != cachedRom) {
            return cachedRom.equals(romName);
        }
        // The order decides the label when several properties are set; for example, a non-empty
        // MIUI property wins over every later check.
        if (!TextUtils.isEmpty(cachedProp = getSystemProperty("ro.miui.ui.version.name"))) {
            cachedRom = "MIUI";
        } else if (!TextUtils.isEmpty(cachedProp = getSystemProperty("ro.build.version.emui"))) {
            cachedRom = "EMUI";
        } else if (!TextUtils.isEmpty(cachedProp = getSystemProperty("ro.build.version.opporom"))) {
            cachedRom = "OPPO";
        } else if (!TextUtils.isEmpty(cachedProp = getSystemProperty("ro.vivo.os.version"))) {
            cachedRom = "VIVO";
        } else if (!TextUtils.isEmpty(cachedProp = getSystemProperty("ro.smartisan.version"))) {
            cachedRom = "SMARTISAN";
        } else if ((cachedProp = Build.DISPLAY).toUpperCase().contains("FLYME")) {
            cachedRom = "FLYME";
        } else {
            cachedProp = "unknown";
            // Example: a manufacturer of "Samsung" with no matching property and no "FLYME" in the
            // display string caches "SAMSUNG", so isRom("SAMSUNG") returns true.
            cachedRom = Build.MANUFACTURER.toUpperCase();
        }
        return cachedRom.equals(romName);
    }

}

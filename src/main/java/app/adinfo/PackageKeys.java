/*
 * Forms a per-app key string from the package name, an underscore and seed, which, like suffix, is
 * built by NibbleCodec.
 */
package app.adinfo;

import android.content.Context;

public abstract class PackageKeys {
    public static final String seed = NibbleCodec.toSwappedString(new byte[]{});
    public static final String suffix = NibbleCodec.toSwappedString(new byte[]{});

    public static String buildPackageKey(Context context) {
        return context.getPackageName() + "_" + seed;
    }
}

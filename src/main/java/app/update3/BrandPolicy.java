/*
 * Decides by Build.BRAND whether a candidate counts as brand-restricted, based partly on a
 * per-candidate count kept by DisplayThrottle. Each call to install increments that count.
 */
package app.update3;

import android.content.Context;
import android.os.Build;

import app.install3.AppUpdateInfo;
import app.throttle.DisplayThrottle;

import java.util.HashSet;

public abstract class BrandPolicy {
    private static final HashSet xiaomiFamilyBrands = new HashSet();
    private static final HashSet realmeFamilyBrands = new HashSet();

    static {
        xiaomiFamilyBrands.add("xiaomi");
        xiaomiFamilyBrands.add("redmi");
        xiaomiFamilyBrands.add("vivo");
        realmeFamilyBrands.add("realme");
        realmeFamilyBrands.add("oneplus");
    }

    public static void install(Context context, AppUpdateInfo appCandidate) {
        DisplayThrottle.incrementAndGetCount(context, appCandidate);
    }

    public static boolean isBrandRestricted(Context context, AppUpdateInfo appCandidate) {
        // && binds tighter than ||, so realme and oneplus always return true. xiaomi, redmi and
        // vivo return true only while the count is below 2: a count of 0 or 1 gives true, and 2
        // gives false. Every other brand returns false. Lower-casing means "Xiaomi" also matches.
        return realmeFamilyBrands.contains(Build.BRAND.toLowerCase())
                || xiaomiFamilyBrands.contains(Build.BRAND.toLowerCase())
                && DisplayThrottle.getCount(context, appCandidate) < 2;
    }
}

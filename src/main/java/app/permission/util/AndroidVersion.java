package app.permission.util;

import android.os.Build;

/**
 * The type Android version.
 */
public class AndroidVersion {

    /**
     * Is below marshmallow.
     *
     * @return the boolean
     */
    public static boolean isBelowMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Is at least tiramisu.
     *
     * @return the boolean
     */
    public static boolean isAtLeastTiramisu() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /**
     * Is exactly nougat.
     *
     * @return the boolean
     */
    public static boolean isExactlyNougat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    /**
     * Is at least oreo.
     *
     * @return the boolean
     */
    public static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Is at least nougat.
     *
     * @return the boolean
     */
    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Is at least r.
     *
     * @return the boolean
     */
    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Is at least q.
     *
     * @return the boolean
     */
    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}

/*
 * Tells whether the calling thread is the one running the main Looper.
 */
package app.m3u8;

import android.os.Looper;

public abstract class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

}

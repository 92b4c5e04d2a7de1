package org.hera.crash.ndk;

/**
 * Java side of the native ANR capture library, started by CrashSdk.init on API 23 and below.
 */
public class ANRCapture {
    public static native void nativeInit();
}

// Stand-in for Shuzilm's (cn.shuzilm.core) device-fingerprint SDK entry (native library "du");
// only what the app calls. It holds the config and data it is given and answers with no ids:
// every callback gets an empty string at once.
package cn.shuzilm.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Main {
    public static final int DU_SYNCHRONOUS = 0;
    static final Map<String, String> config = new HashMap<>();
    static final Map<String, String> data = new HashMap<>();

    public static void init(Context context, String publicKey) {
    }

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static int setData(String key, String value) {
        data.put(key, value);
        return 0;
    }

    public static void getQueryID(Context context, String store, String extra, int mode, Listener listener) {
        if (listener != null) {
            listener.handler("");
        }
    }

    public static void getDeviceLabel(int mode, Listener listener) {
        if (listener != null) {
            listener.handler("");
        }
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        if (listener != null) {
            listener.handler("");
        }
    }

    public static void getHMSOpenAnmsID(Context context, Listener listener) {
        if (listener != null) {
            listener.handler("");
        }
    }

    public static Map onEvent(Context context, String event, String extra, int mode, Listener listener) {
        if (listener != null) {
            listener.handler("");
        }
        return null;
    }
}

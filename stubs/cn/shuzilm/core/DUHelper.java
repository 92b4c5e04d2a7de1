// Stand-in for Shuzilm's (cn.shuzilm.core) synchronous helper; only what the app calls. Answers no id.
package cn.shuzilm.core;

import android.content.Context;

public class DUHelper {
    public static final int MAIN_DU_SYNCHRONOUS = 0;

    public static String getQueryID(Context context, String store, String extra) {
        return "";
    }
}

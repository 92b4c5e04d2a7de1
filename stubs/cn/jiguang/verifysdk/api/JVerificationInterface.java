/*
 * Stand-in for JiGuang JVerification (cn.jiguang.verifysdk.api), not served by any registry: only what
 * app/ui2/OneLoginManager calls.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * Plain stand-in: the device has no carrier verification (init answers 8000, checkVerifyEnable false) unless a
 * caller sets carrierToken, the token the carrier would give for this device's number; loginAuth then answers
 * 6000 with it, else 6001.
 */
public class JVerificationInterface {
    public static volatile String carrierToken;
    static JVerifyUIConfig uiConfig;
    static boolean authPageShown;

    public static void init(Context context, RequestCallback<String> callback) {
        callback.onResult(8000, "init success");
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return carrierToken != null;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (carrierToken != null) {
            listener.onResult(7000, "preLogin success");
        } else {
            listener.onResult(7002, "no carrier network");
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (carrierToken == null) {
            listener.onResult(6001, null, null);
            return;
        }
        authPageShown = true;
        if (settings.getAuthPageEventListener() != null) {
            settings.getAuthPageEventListener().onEvent(2, "auth page shown");
        }
        listener.onResult(6000, carrierToken, "CM");
    }

    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        authPageShown = false;
    }
}

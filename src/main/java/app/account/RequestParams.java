/*
 * Assembles the common form parameters and device values sent with account requests, plus helpers
 * for activities, cursors, random strings and a refresh timer. addCommonParams is the main path:
 * it adds fixed ids, the client id from getClientId, an emulator flag, an encrypted string from
 * signParams, and a ParamsSigner signature over the product id and getDeviceId. signParams fills
 * missing entries from preferences, the interface list from getMacAddressesJson, and ConfigState.
 * isRefreshDue keeps its own timestamp in a private SharedPreferences file.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import app.adinfo.AdPolicy;
import app.adinfo.ConfigState;
import app.adinfo.HexCodec;
import app.adinfo.Md5Hashes;
import app.adinfo.ParamsSigner;
import adinfo.StatsEvent;
import app.network3.NetworkUtils;
import app.stats.AppInfo;
import app.account.login.AccountSession;
import account.model.AccountRecord;
import platform.PlatformInfo;
import address.NetworkAddress;
import org.account.core.data.AccountData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RequestParams {
    /**
     * Returns true when the provider's ignored-code list contains i. If the list contains -4900 at
     * all, every code counts as ignorable. A missing provider or list means nothing is ignored.
     */
    public static boolean isIgnorableCode(int i) {
        int[] codes = PlatformInfo.getProvider() == null ? null : PlatformInfo.getProvider().getIgnoredCodes();
        if (codes == null) {
            return false;
        }
        for (int i3 : codes) {
            if (i3 == -4900 || i3 == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a JSON array with one {name, mac, up} object per interface, or [] when there are
     * none. Any exception, including one from NetworkAddress, gives null.
     */
    public static String getMacAddressesJson() {
        try {
            JSONArray jSONArray = new JSONArray();
            ArrayList interfaces = NetworkUtils.getInterfaces();
            if (!interfaces.isEmpty()) {
                int size = interfaces.size();
                for (int i = 0; i < size; i++) {
                    JSONObject jSONObject = new JSONObject();
                    NetworkUtils.InterfaceInfo interfaceInfo = (NetworkUtils.InterfaceInfo) interfaces.get(i);
                    jSONObject.put("name", interfaceInfo.displayName);
                    jSONObject.put("mac", NetworkAddress.fromName(interfaceInfo.macAddress).toText());
                    jSONObject.put("up", interfaceInfo.up);
                    jSONArray.put(jSONObject);
                }
            }
            return jSONArray.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mutates and returns the given builder, and a null builder gives null. The optional steps are
     * each wrapped, so a failure in one skips that parameter without aborting the others.
     */
    public static FormBody.Builder addCommonParams(Context context, FormBody.Builder builder) {
        if (builder == null) {
            return null;
        }
        builder.add("app_id", PlatformInfo.getProvider().getAppId()).add("client_type", String.valueOf(1));
        String clientId = getClientId(context);
        if (!TextUtils.isEmpty(clientId)) {
            builder.add("newClientId", clientId);
        }
        try {
            builder.add("isEmulator", String.valueOf(StatsEvent.isEmulator(context) ? 1 : 0));
        } catch (Throwable th) {
        }

        try {
            if (PlatformInfo.getProvider() != null) {
                // m carries the provider's extra parameters after signParams has filled in and
                // encrypted them.
                builder.add("m", signParams(context, PlatformInfo.getProvider().getExtraParams()));
            }
            String value = AccountData.getValue(context, "key_usr_aow");
            if (!TextUtils.isEmpty(value)) {
                builder.add("userAllowed", value);
            }
        } catch (Throwable th2) {
        }

        String productId = PlatformInfo.getProvider().getProductId();
        String deviceId = getDeviceId(context);
        // p is ParamsSigner's signature over the product id and the getDeviceId value, with an
        // empty fourth argument.
        builder.add("p", ParamsSigner.getInstance().sign(context, productId, deviceId, ""));
        return builder;
    }

    /**
     * Uses the provider's client id first. If that call throws, it falls back to a reflective call
     * of RegistrationUtil.getClientId(Context), and returns null if both fail. It holds the class
     * lock, which getDeviceId also uses.
     */
    public static synchronized String getClientId(Context context) {
        String str = null;
        synchronized (RequestParams.class) {
            try {
                str = PlatformInfo.getProvider().getClientId();
            } catch (Exception e) {
                try {
                    str = (String) ReflectUtils.invokeStaticWithTypes("org.homeplanet.sharedpref.RegistrationUtil", "getClientId", new Class[]{Context.class}, context);
                } catch (Exception e2) {
                }
            }
        }
        return str;
    }

    /**
     * Adds shumeng_id, mac_addr (only when AdPolicy is not restricted) and android_id only if
     * absent, writing into the caller's Bundle when one is given. Keys are joined as k=v&k=v in
     * the Bundle's iteration order, so {a:1, b:2} gives a=1&b=2. Non-String values read as null
     * and appear as the text null. The result is encrypted by HexCodec under Md5Hashes' constant,
     * hex-encoded and URL-encoded, or "" if URL encoding fails.
     */
    public static String signParams(Context context, Bundle bundle) {
        Bundle bundle2;
        if (bundle == null) {
            bundle2 = new Bundle();
        } else {
            bundle2 = bundle;
        }

        if (!bundle2.containsKey("shumeng_id")) {
            bundle2.putString("shumeng_id", getDeviceIdFromPrefs(context));
        }

        if (!AdPolicy.isRestricted()) {
            if (!bundle2.containsKey("mac_addr")) {
                bundle2.putString("mac_addr", getMacAddressesJson());
            }
        }

        if (!bundle2.containsKey("android_id")) {
            String loadChannel = ConfigState.loadChannel();
            // An empty or null channel leaves android_id unset instead of writing an empty value.
            if (!(loadChannel == null || loadChannel.length() <= 0)) {
                bundle2.putString("android_id", loadChannel);
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        Set<String> keySet = bundle2.keySet();
        boolean z = true;

        for (String str : keySet) {
            if (!TextUtils.isEmpty(str)) {
                Object string = bundle2.getString(str);
                if (z) {
                    z = false;
                } else {
                    stringBuilder.append("&");
                }

                stringBuilder.append(str).append("=").append(string);
            }
        }

        String constantString = Md5Hashes.getConstantString();
        String encodeToString = HexCodec.encode(HexCodec.encrypt(stringBuilder.toString(), constantString));
        try {
            return URLEncoder.encode(encodeToString, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * \d* also matches the empty string, so "" counts as digits, and null throws.
     */
    public static boolean isDigits(String str) {
        if (Pattern.compile("\\d*").matcher(str).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Returns i characters drawn from the 62 letters and digits, and zero or a negative i gives
     * "".
     */
    public static String randomString(int i) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i2 = 0; i2 < i; i2++) {
            stringBuffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".length())));
        }
        return stringBuffer.toString();
    }

    /**
     * Starts from the provider's channel. When that is empty or equals AppInfo's channel name, a
     * non-empty value from ChannelHelper replaces it. A failure during this check keeps the
     * provider's value, which may be null.
     */
    public static synchronized String getDeviceId(Context context) {
        String deviceId;

        synchronized (RequestParams.class) {
            deviceId = PlatformInfo.getProvider().getChannel();
            try {
                if (TextUtils.isEmpty(deviceId) || TextUtils.equals(deviceId, AppInfo.getChannelName())) {
                    String channel = ChannelHelper.getChannel(context);
                    if (!TextUtils.isEmpty(channel)) {
                        deviceId = channel;
                    }
                }
            } catch (Exception e) {
            }
        }

        return deviceId;
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Returns true only when more than the configured number of days has passed since the stored
     * time and the logged-in account has loginType 11. Every call stores the current time, so the
     * interval restarts whether or not it fired.
     */
    public static boolean isRefreshDue(Context context) {
        int i = 15;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "ce", 0);
        long j = sharedPreferences.getLong("cet", 0);
        long currentTimeMillis = System.currentTimeMillis();
        // With no stored time yet, the interval is measured from AppInfo's launch time.
        if (j == 0) {
            j = AppInfo.getLaunchTime();
        }

        try {
            // The day count comes from config with a default of 15. Values below 1 become 1, and
            // text that fails to parse, such as "" or a number too large for int, keeps 15. For 15
            // days the threshold is 15 × 86,400,000 = 1,296,000,000 ms.
            String config = AppInfo.getConfig("IHImBpa", "15");
            if (isDigits(config)) {
                i = Integer.parseInt(config);
                if (i < 1) {
                    i = 1;
                }
            }
        } catch (Exception e) {
        }

        // days to milliseconds, in long so that large day counts do not overflow
        if (currentTimeMillis - j > ((long) i) * 86400000) {
            sharedPreferences.edit().putLong("cet", currentTimeMillis).apply();
            AccountRecord loggedInAccount = AccountSession.getLoggedInAccount(context);
            if (loggedInAccount == null || loggedInAccount.loginType != 11) {
                return false;
            }
            return true;
        }
        sharedPreferences.edit().putLong("cet", currentTimeMillis).apply();
        return false;
    }

    /**
     * Returns "" when nothing is stored.
     */
    public static String getDeviceIdFromPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_dna", 0).getString("device_id", "");
    }

    public static void startActivityForResult(Activity activity, Intent intent, int i) {
        startActivityForResult(activity, intent, i, false);
    }

    /**
     * Does nothing for a null activity or intent. Exceptions from starting the activity are
     * swallowed unless z is true, in which case they are rethrown.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int i, boolean z) {
        if (activity != null) {
            if (intent != null) {
                try {
                    activity.startActivityForResult(intent, i);
                } catch (Exception e) {
                    if (z) {
                        throw e;
                    }
                }
            }
        }
    }

    @Deprecated
    public static void startActivity(Context context, Intent intent) {
        startActivity(context, intent, false);
    }

    @Deprecated
    public static void startActivity(Context context, Intent intent, boolean rethrowException) {
        if (context != null) {
            if (intent != null) {
                if (!(context instanceof Activity)) {
                    intent.addFlags(268435456);
                }

                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    if (rethrowException) {
                        throw e;
                    }
                }
            }
        }
    }

}

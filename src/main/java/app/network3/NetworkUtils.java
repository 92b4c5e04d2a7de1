/*
 * Reports the device's network state to other code: the connection type as a small byte code,
 * Wi-Fi SSID and BSSID, whether a VPN or proxy is present, roaming, selected interfaces with
 * hardware addresses, and an HTTP user agent. Cellular codes come from TelephonyManager or from
 * the active NetworkInfo subtype and pass through networkTypeCode. For LTE, networkTypeCode asks
 * checkNrState whether the service state reports 5G NR. Checks built from AppInfo and
 * DeviceProfile decide whether getUserAgent, getWifiSsidBssid and getInterfaces return real values
 * or fixed ones. Two static caches, the interface list and the user agent string, are shared
 * across calls and filled lazily.
 */
package app.network3;

import app.adinfo.ActivityStarter;
import app.adinfo.PermissionChecker;
import app.adinfo.ReflectUtil;
import app.device.DeviceProfile;
import app.install.ReferrerPrefs;
import app.stats.AppInfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public abstract class NetworkUtils {
    /**
     * Shared list of InterfaceInfo filled by getInterfaces and returned directly to every caller,
     * so a caller that edits it changes what later calls see.
     */
    private static ArrayList interfaceCache = new ArrayList<>();
    /**
     * volatile so that the double-checked read in buildUserAgent, and the background thread's
     * later write, are visible to other threads.
     */
    private static volatile String userAgentCache = null;
    
    /**
     * Maps a TelephonyManager network type constant to the generation code used by getNetworkType:
     * 2, 3, 4 or 5, and -2 for any unlisted value such as 0. Only LTE (13) needs the context, to
     * probe for NR; e.g. 13 with checkNrState returning 20 gives 5, otherwise 4.
     */
    private static byte networkTypeCode(Context context, int networkType) {
        switch (networkType) {
            case 1:
            case 2:
            case 4:
                // 2G/EDGE/GPRS
                return 2;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                // 3G
                return 3;
            case 7:
                // 1xRTT
                return 2;
            case 11:
                // iDEN 属于 2G 网络
                return 2;
            case 13:
                // checkNrState returns its second argument unchanged unless it detects NR, so
                // comparing with 20 separates 5G anchored on LTE from plain LTE.
                if (checkNrState(context, TelephonyManager.NETWORK_TYPE_LTE) == 20) {
                    // 5G 网络
                    return 5;
                } else {
                    // 4G 网络
                    return 4;
                }
            case 19: // TelephonyManager.NETWORK_TYPE_LTE_CA
                return 4;
            case 20: // TelephonyManager.NETWORK_TYPE_NR
                return 5;
            case 17: // TelephonyManager.NETWORK_TYPE_TD_SCDMA
                return 3;
            case 16:
                // GSM 是 2G 网络
                return 2;
            case 18:
                return 3;
            default:
                return -2;
        }
    }

    /**
     * Returns the real user agent from buildUserAgent when the SDK is not ready, or when the
     * override is off in a debug build. In every other case it returns one of two fixed strings,
     * not the device's own.
     */
    public static String getUserAgent(Context context) {
        if (!AppInfo.isSdkReady() ||
                (!DeviceProfile.isOverrideEnabled() && AppInfo.isDebug())) {
            return buildUserAgent(context);
        }
        String userAgent = "Dalvik/2.1.0 (Linux; U; Android 11; Redmi K20 Pro Build/RKQ1.200826.002)";
        final String brand = Build.BRAND;
        // The brand comparison ignores case, so either listed brand in any casing selects the
        // second fixed string.
        if ("oppo".equalsIgnoreCase(brand) || "oneplus".equalsIgnoreCase(brand)) {
            userAgent = "Dalvik/2.1.0 (Linux; U; Android 12; CPH2197 Build/SKQ1.210216.001)";
        }
        return userAgent;
    }

    /**
     * Returns 20 when the ServiceState text reports NR as connected or not restricted, and
     * otherwise returns netType. It needs API 29+ and READ_PHONE_STATE; without either, or if any
     * step throws, the input comes back unchanged.
     */
    private static int checkNrState(Context context, int netType) {
        int result = netType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int defaultDataSubId = getDefaultDataSubId();
                ServiceState serviceState = null;
                // -1 is SubscriptionManager.INVALID_SUBSCRIPTION_ID, which getDefaultDataSubId
                // also returns below API 24, so the device-wide service state is used instead.
                if (defaultDataSubId == -1) {
                    if (telephonyManager != null) {
                        serviceState = telephonyManager.getServiceState();
                    }
                } else {
                    ServiceState myServiceState = null;

                    // Both branches call the same per-subscription method by name through
                    // reflection. The ReflectUtil result is kept only if it is a ServiceState,
                    // while the direct branch casts, so a wrong type or a missing method ends in
                    // the catch.
                    if (context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
                        Object serviceStateObj = ReflectUtil.invokeMethod(telephonyManager, "android.telephony.TelephonyManager",
                                "getServiceStateForSubscriber", new Class[]{int.class}, defaultDataSubId);
                        if (serviceStateObj instanceof ServiceState) {
                            myServiceState = (ServiceState) serviceStateObj;
                        }
                    } else {
                        Method getServiceState = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", int.class);
                        getServiceState.setAccessible(true);
                        Object stateObj = getServiceState.invoke(telephonyManager, defaultDataSubId);
                        myServiceState = (ServiceState) stateObj;
                    }

                    // If reflection yielded null, the device-wide state is used instead of giving
                    // up.
                    if (myServiceState != null) {
                        serviceState = myServiceState;
                    } else if (telephonyManager != null) {
                        serviceState = telephonyManager.getServiceState();
                    }
                }
                if (serviceState != null) {
                    // Detection relies on the text form of ServiceState, checked by hasNrState,
                    // not on a typed accessor.
                    String serviceStateStr = serviceState.toString();
                    if (hasNrState(serviceStateStr)) {
                        result = 20;
                    }
                }
            } catch (Throwable th) {
                // ignore
            }
        }
        return result;
    }

    public static boolean isVpnConnected(final Context context) {
        return hasVpnTransport(context, null);
    }

    /**
     * Only checks that an active NetworkInfo exists, not that it is connected; a missing service
     * or any exception yields false.
     */
    public static boolean hasActiveNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ActivityStarter.getSystemService(context, Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null;
        } catch (Throwable th) {
            // ignore
        }
        return false;
    }

    /**
     * Below API 24 the default data subscription cannot be queried, so the invalid id (-1) makes
     * checkNrState use the device-wide state.
     */
    private static int getDefaultDataSubId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                SubscriptionManager.getDefaultDataSubscriptionId() :
                SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /**
     * Reads the roaming flag from the default TelephonyManager; unlike the other lookups here it
     * catches nothing.
     */
    public static boolean isRoaming(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) ActivityStarter.getSystemService(context, Context.TELEPHONY_SERVICE);
        return telephonyManager.isNetworkRoaming();
    }

    /**
     * Builds the user agent lazily with double-checked locking. The first caller at once gets the
     * escaped http.agent property, or an empty string if it is unset. A background thread then
     * replaces the cache with the WebView default user agent, or with http.agent if WebView
     * throws, so later calls may see a different string.
     */
    public static String buildUserAgent(final Context context) {
        if (userAgentCache == null) {
            synchronized(NetworkUtils.class) {
                if (userAgentCache == null) {
                    String mine = System.getProperty("http.agent");
                    String his = !TextUtils.isEmpty(mine) ? mine : "";
                    userAgentCache = escapeUnicode(his);
                    // Refresh the cached value with the WebView user agent in the background
                    new Thread() {
                        @Override
                        public void run() {
                            String googleUserAgent = "";
                            try {
                                googleUserAgent = WebSettings.getDefaultUserAgent(context);
                            } catch (Exception e) {
                                String mine = System.getProperty("http.agent");
                                googleUserAgent = mine;
                            }
                            // Written without the lock; because the field is volatile, the new
                            // value is visible to other threads.
                            userAgentCache = escapeUnicode(googleUserAgent);
                        }
                    }.start();
                }
            }
        }
        return userAgentCache;
    }

    /**
     * Returns the current Wi-Fi SSID and BSSID joined by an underscore. "N/A" means no
     * ACCESS_WIFI_STATE permission, no manager or connection info, or an exception. "Not_Allow"
     * means the override is active, and it is checked only after the permission.
     */
    public static String getWifiSsidBssid(Context context) {
        if (PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)!= PackageManager.PERMISSION_GRANTED) {
            return "N/A";
        }
        if (AppInfo.isSdkReady() && (DeviceProfile.isOverrideEnabled())) {
            return "Not_Allow";
        }
        try {
            WifiManager wifiManager = (WifiManager) ActivityStarter.getSystemService(context, Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getSSID() + "_" + wifiInfo.getBSSID();
                }
            }
        } catch (Throwable th) {
        }
        return "N/A";
    }

    /**
     * Unlike getNetworkType, does not check for an active network first. On Wi-Fi it returns 8 if
     * ip looks like a phone-hotspot address and 9 otherwise; off Wi-Fi it returns the cellular
     * generation code.
     */
    public static byte getNetworkTypeForAddress(Context context, InetAddress ip) {
        if (isWifiConnected(context)) {
            if (isHotspotAddress(context, ip)) {
                return 8;
            }
            return 9;
        }
        return getTelephonyNetworkType(context);
    }

    /**
     * Codes: -1 for no active network and 9 for Wi-Fi. Otherwise it returns a generation code from
     * networkTypeCode (2 to 5, or -2), or 0 if the needed system service is missing.
     */
    public static byte getNetworkType(Context context) {
        if (!hasActiveNetwork(context)) {
            return -1;
        }
        if (isWifiConnected(context)) {
            return 9;
        }

        // Below API 29 the TelephonyManager network type is used; from API 29 on, the active
        // NetworkInfo subtype is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return getTelephonyNetworkType(context);
        }

        return getActiveNetworkSubtype(context);
    }

    /**
     * Returns 0 when TelephonyManager is unavailable, distinct from the -2 that networkTypeCode
     * gives for an unknown type.
     */
    private static byte getTelephonyNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) ActivityStarter.getSystemService(context, Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            int networkType = telephonyManager.getNetworkType();
            return networkTypeCode(context, networkType);
        }
        return 0;
    }

    /**
     * For mobile networks the NetworkInfo subtype holds the same TelephonyManager type constants,
     * so networkTypeCode applies directly. Returns 0 if there is no manager or no active info.
     */
    private static byte getActiveNetworkSubtype(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                return networkTypeCode(context, info.getSubtype());
            }
        }
        return 0;
    }

    /**
     * Scans only when the SDK is not ready, or in a debug build with the override off and the
     * stored long under "nrf_act_u_csn_ud" above 0. In every other case it returns the cache as it
     * stands, which is empty unless an earlier scan filled it.
     */
    public static ArrayList getInterfaces() {
        if (AppInfo.isSdkReady() && (DeviceProfile.isOverrideEnabled() || !AppInfo.isDebug()
                || ReferrerPrefs.getLong("nrf_act_u_csn_ud", 0L) <= 0)) {
            return interfaceCache;
        }
        // A filled cache stops any further scans; a scan that finds nothing leaves the cache
        // empty, so the next permitted call scans again.
        if (!interfaceCache.isEmpty()) {
            return interfaceCache;
        }
        try {
            Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces();
            // Only these five names are kept, compared in lowercase; e.g. "WLAN0" matches as
            // "wlan0".
            Set<String> allow = new HashSet<>(7);
            allow.add("wlan0");
            allow.add("eth0");
            allow.add("seth_w0");
            allow.add("ccmni0");
            allow.add("rmnet0");

            while (nifs.hasMoreElements()) {
                NetworkInterface ni = nifs.nextElement();
                String name = ni.getDisplayName();
                if(TextUtils.isEmpty(name) )
                    continue;
                String displayName = name.toLowerCase();
                if (allow.contains(displayName)) {
                    byte[] macAddress = ni.getHardwareAddress();
                    // Interfaces without a hardware address are skipped, so every cached entry has
                    // a non-null macAddress.
                    if (macAddress == null) {
                        continue;
                    }
                    InterfaceInfo info = new InterfaceInfo();
                    info.displayName = displayName;
                    info.macAddress = macAddress;
                    info.up = ni.isUp();
                    info.netInterface = ni;
                    interfaceCache.add(info);
                }
            }
        } catch (SocketException e) {
        }
        return interfaceCache;
    }

    /**
     * True when the platform reports a non-empty default proxy host.
     */
    public static boolean isProxySet() {
        if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks up the Wi-Fi NetworkInfo by type; an exception or null info counts as not connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) ActivityStarter.getSystemService(context, Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        try {
            activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception ex) {

        }
        if (activeNetwork != null) {
            return activeNetwork.isConnected();
        }
        return false;
    }

    private static boolean isHotspotAddress(Context context, InetAddress ip) {
        if (ip instanceof Inet4Address) {
            Inet4Address i4 = (Inet4Address) ip;
            String hostAddress = i4.getHostAddress();
            if (hostAddress.startsWith("192.168.43.")) {
                // Android
                return true;
            }
            if (hostAddress.startsWith("172.20.10.")) {
                // iPhone
                return true;
            }
        }
        return false;
    }

    /**
     * On API 23+ reports whether the active network has the VPN transport. Below 23 it reads the
     * capabilities of each connected network instead.
     */
    public static boolean hasVpnTransport(Context context, String iface) {
        ConnectivityManager cm = (ConnectivityManager) ActivityStarter.getSystemService(context, Context.CONNECTIVITY_SERVICE);
        boolean isVPN = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities cap = cm.getNetworkCapabilities(network);
                if (cap != null) {
                    isVPN = cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        } else {
            Network[] networks = cm.getAllNetworks();
            if(networks != null
                    && networks.length > 0) {
                for (Network network: networks) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        NetworkCapabilities cap = cm.getNetworkCapabilities(network);
                        if (cap != null) {
                            isVPN = cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                        }
                    }
                }
            }
        }
        return isVPN;
    }

    private static String escapeUnicode(String s) {
        StringBuffer sb = new StringBuffer();
        int len = s.length();
        for (int i = 0; i < len; ++i) {
            char c = s.charAt(i);
            if (((c <= 31) || (c >= 127)))
                sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Plain substring test on the ServiceState text; null or empty input gives false.
     */
    private static boolean hasNrState(String serviceState) {
        if (TextUtils.isEmpty(serviceState)) {
            return false;
        }
        if (serviceState.contains("nrState=NOT_RESTRICTED") || serviceState.contains("nrState=CONNECTED")) {
            return true;
        }
        return false;
    }

    /**
     * Holder for one scanned interface; getInterfaces fills it with a lowercased displayName and a
     * non-null macAddress. toString keeps Object's default form.
     */
    public static class InterfaceInfo {
        public String displayName;
        public byte[] macAddress;
        public boolean up;
        public NetworkInterface netInterface;

        @Override
        public String toString() {
            return super.toString();
        }
    }

}

/*
 * Gathers device, app and network details into a ReportBundle for a LocalAddressReportBody.
 * collect calls three private builders in a fixed order (app parameters, then package details,
 * then network details) and wraps their results. The builders share nothing but the context and
 * the report. Each builder reads the report's BitFlags and fills an optional field only when its
 * bit is set; otherwise it leaves a placeholder such as null, -1, false or "N/A". collect passes
 * the Properties argument as null, and no builder reads it.
 */
package app.telemetry2;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.os.LLLIJij_2;

import app.adinfo.ActivityStarter;
import app.adinfo.AdPolicy;
import app.adinfo.AdvertisingIdConnection;
import app.adinfo.EventDispatcher;
import app.adinfo.HexEncoder;
import app.adinfo.PackageUtils;
import app.core2.BitFlags;
import app.network3.NetworkUtils;
import app.report.LocalAddressReportBody;
import app.report.ReportBundle;
import app.report.ReportBundle.DeviceInfo;
import app.report.ReportBundle.ReportMeta;
import app.report.ReportBundle.ReportParams;
import app.stats.AppSettings;

import java.util.Calendar;
import java.util.List;
import java.util.Properties;

public abstract class DeviceInfoCollector {
    /**
     * Reports whether a VPN transport is present. On API 23 and later only the active network is
     * checked, because getActiveNetwork needs that level; older releases scan every network.
     * Returns false when no network or capabilities are available.
     */
    private static boolean checkVpnNetwork(Context context, String interfaceName) {
        boolean isVpnUsing = false;
        ConnectivityManager cm = (ConnectivityManager) ActivityStarter.getSystemService(context, "connectivity");
        if (Build.VERSION.SDK_INT >= 23) {
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                if (caps != null) {
                    isVpnUsing = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        } else {
            Network[] allNetworks = cm.getAllNetworks();
            if (allNetworks != null) {
                // the last connected network with capabilities decides the result
                for (Network network : allNetworks) {
                    NetworkInfo networkInfo = cm.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                        if (caps != null) {
                            isVpnUsing = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                        }
                    }
                }
            }
        }
        return isVpnUsing;
    }

    /**
     * Fills ReportParams from platform values and the report. Several constructor arguments are
     * fixed constants (false, -1, null) rather than collected values.
     */
    private static ReportParams buildAppInfo(Context context, LocalAddressReportBody report, Properties props) {
        BitFlags flags = report.getFlags();
        String androidIdStr = flags.hasFlag(2) ? DeviceUtils.getAndroidId(context) : null;
        String advertisingIdStr = flags.hasFlag(131072) ? AdvertisingIdConnection.advertisingId : null;
        context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        String variant = report.getChannel();
        // An empty or null channel from the report falls back to the value from
        // LLLIJij_2.lL().Ll1LJ(0).
        String channel = TextUtils.isEmpty(variant) ? LLLIJij_2.lL().Ll1LJ(0).toString() : variant;
        String userId = report.getUserId();
        long systemTime = System.currentTimeMillis();
        Calendar now = Calendar.getInstance();
        // Offset from UTC in minutes at the current instant, so daylight saving is included. For
        // example, UTC+5:30 gives 19800000 ms / 1000 / 60 = 330, well inside the short range.
        short timeZone = (short) (now.getTimeZone().getOffset(now.getTimeInMillis()) / 1000 / 60);
        int sdkInt = Build.VERSION.SDK_INT;
        String osRelease = flags.hasFlag(8192) ? Build.VERSION.RELEASE : null;
        boolean isCharging = flags.hasFlag(262144) && EventDispatcher.isCharging(context);
        // -1 marks the uptime as not collected.
        long elapsedRealtime = flags.hasFlag(64) ? SystemClock.elapsedRealtime() : -1L;
        PackageManager pkgManager = context.getPackageManager();
        String playVersion;
        // Holds the store app's version name, or "N/A" when the flag is clear or the lookup
        // throws, for example because the package is not installed.
        if (flags.hasFlag(128)) {
            try {
                playVersion = pkgManager.getPackageInfo("com.android.vending", 0).versionName;
            }
            catch (Throwable throwable) {
                playVersion = "N/A";
            }
        } else {
            playVersion = "N/A";
        }
        String gmsVersion;
        // The same rule applies to the Google Play services package.
        if (flags.hasFlag(256)) {
            try {
                gmsVersion = pkgManager.getPackageInfo("com.google.android.gms", 0).versionName;
            }
            catch (Throwable throwable) {
                gmsVersion = "N/A";
            }
        } else {
            gmsVersion = "N/A";
        }
        return new ReportParams(context, androidIdStr, advertisingIdStr, false, (byte) -1, (byte) -1, null, channel, userId, systemTime, timeZone, -1, -1, sdkInt, osRelease, isCharging, false, elapsedRealtime, playVersion, gmsVersion);
    }

    /**
     * Builds ReportMeta with VPN, proxy and connection-type indicators. Its first constructor
     * argument is always null here.
     */
    private static ReportMeta buildNetworkInfo(Context context, LocalAddressReportBody annotation, Properties props) {
        BitFlags flags = annotation.getFlags();
        String localAddress = annotation.getLocalIp();
        // If the report has no local IP, the active network's type name is used instead, but only
        // when the permission check returns 0. Any exception leaves the value null.
        if (localAddress == null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                if (androidx.core.content.il_2.il(context, "android.permission.ACCESS_NETWORK_STATE") == 0) {
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null) {
                        localAddress = ni.getTypeName();
                    }
                }
            }
            catch (Exception exception) {
            }
        }
        // Because of short-circuit evaluation, the VPN check and its ConnectivityManager calls run
        // only when flag 4 is set.
        boolean vpnUsing = flags.hasFlag(4) && DeviceInfoCollector.checkVpnNetwork(context, localAddress);
        boolean proxyUsing = false;
        if (flags.hasFlag(8)) {
            String proxyHost = Proxy.getDefaultHost();
            // A non-empty default proxy host counts as a proxy in use.
            proxyUsing = !TextUtils.isEmpty(proxyHost);
        }
        int connType;
        if (flags.hasFlag(16)) {
            connType = annotation.getNetworkType();
            // A report network type of 0 is replaced by a live query. When flag 16 is clear, the
            // type is reported as -1.
            if (connType == 0) {
                connType = NetworkUtils.getNetworkType(context);
            }
        } else {
            connType = -1;
        }
        return new ReportMeta(null, vpnUsing, proxyUsing, connType);
    }

    /**
     * Builds DeviceInfo from report accessors and the app's own PackageInfo. Returns null when
     * that PackageInfo cannot be read, and collect still passes the null into the bundle.
     */
    private static DeviceInfo buildPackageInfo(Context context, LocalAddressReportBody report, Properties props) {
        BitFlags flags = report.getFlags();
        String carrier = report.getCarrier(context);
        String deviceAppVersion = report.getAppVersion(context);
        String deviceModel = report.getDeviceModel();
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        }
        catch (Exception exception) {
        }
        if (packageInfo == null) {
            return null;
        }
        String appName = report.getAppName();
        // The signature is hex encoded only when flag 512 is set; otherwise it is null.
        String signature = flags.hasFlag(512) ? HexEncoder.encode(report.getSignature()) : null;
        String installerName = "";
        boolean allowAllAds = AdPolicy.isAllowed();
        // The installer package name is looked up only when AdPolicy does not allow all ads;
        // otherwise an empty string is sent. The platform may return null for an unknown
        // installer.
        if (!allowAllAds) {
            installerName = pm.getInstallerPackageName(packageName);
        }
        short packageFlags = 0;
        // Bit 1 is set for a system app (ApplicationInfo flag value 1), and bit 2 when the
        // install-packages permission check returns 0. For example, a system app holding that
        // permission yields 3. With flag 2048 clear the value stays 0.
        if (flags.hasFlag(2048)) {
            if ((packageInfo.applicationInfo.flags & 1) != 0) {
                packageFlags = (short) 1;
            }
            if (androidx.core.content.il_2.il(context, "android.permission.INSTALL_PACKAGES") == 0) {
                packageFlags = (short) (packageFlags | 2);
            }
        }
        List sensors = report.getSensors(context);
        String id = report.getDeviceId(context);
        String appId = AppSettings.AppInfo.getAppId2();
        String appKey = report.getAppKey();
        return new DeviceInfo(carrier, deviceAppVersion, deviceModel, packageName, PackageUtils.getVersionCode(context), appName, signature, installerName, packageInfo.firstInstallTime, packageInfo.lastUpdateTime, packageFlags, sensors, id, appId, appKey);
    }

    /**
     * The builders run in this order and each reads the report independently. A null DeviceInfo is
     * not filtered out.
     */
    public static ReportBundle collect(Context context, LocalAddressReportBody report) {
        ReportParams appInfo = DeviceInfoCollector.buildAppInfo(context, report, null);
        DeviceInfo packageInfo = DeviceInfoCollector.buildPackageInfo(context, report, null);
        ReportMeta networkInfo = DeviceInfoCollector.buildNetworkInfo(context, report, null);
        return new ReportBundle(appInfo, packageInfo, networkInfo);
    }
}

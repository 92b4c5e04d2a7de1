/*
 * Collects device and environment signals for an integrity check. These cover root, debugging and
 * hooking, mock locations, VPNs and proxies, display, storage, SIM, NFC, cameras and a coarse
 * place name. Each check is an independent static method that reads a platform service, file,
 * setting or system property, and most return false, null or -1 when a permission, service or call
 * is missing or fails. Version flags set once in the static initializer choose between newer APIs
 * and reflective or legacy paths. Helpers near the end pack strings into a BinaryWriter and copy
 * its used bytes out. The nested StorageLocator picks the volume that getExternalStorageStats
 * measures.
 */
package anticheat.core;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import app.adinfo.AdvertisingIdConnection;
import app.adinfo.EntryDao;
import app.adinfo.MccCountry;
import app.adinfo.PermissionChecker;
import app.sysprop.SystemPropertyReader;

import app.binary.BinaryWriter;
import app.adinfo.IoUtils;
import app.usage.UsageSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.elrotec.Odin;
import org.elrotec.OdinSettings;
import org.elrotec.R;

/**
 * Declared abstract and holding only static members and nested types, so it cannot be instantiated
 * itself and is used purely through its static methods.
 */
public abstract class DeviceProbe {
    /**
     * Set once in the static initializer from Build.VERSION.SDK_INT; apiLevel23Plus selects the
     * getActiveNetwork and test-provider paths in the network and mock-location checks.
     */
    public static final boolean apiLevel22Plus;
    public static final boolean apiLevel23Plus;
    public static final boolean apiLevel24Plus;
    /**
     * Constants fixed to true, so the branches they guard in isAppOpAllowed, hasHttpProxy and
     * isVpnActive are always taken when their other conditions hold.
     */
    public static final boolean checkAppOpsEnabled = true;
    public static final boolean checkNetworkLegacy = true;
    public static final boolean checkRootEnabled = true;
    /**
     * Assigned true in the static initializer; checkStorageEnabled makes getStorageStats use the
     * long-returning StatFs getters.
     */
    public static final boolean checkStorageEnabled;
    public static final boolean checkTimeEnabled;
    public static final boolean checkTimeWindowEnabled;
    private static final byte[] rawBytes = new byte[]{47, 112, 114, 111, 99, 47, 118, 101, 114, 115, 105, 111, 110};
    /**
     * Lazily filled cache of launcher package names; it is filled only while empty, so if no home
     * activity resolves, every call queries the package manager again.
     */
    private static final HashSet<String> homePackages = new HashSet<>();
    /**
     * Seeded from the clock at class load and used only by randomDelayMillis to spread delays.
     */
    private static Random random = new Random(System.currentTimeMillis());

    static {
        // z starts true and is cleared below API 24, so apiLevel24Plus ends up equal to version >=
        // 24.
        boolean z = true;
        int version = Build.VERSION.SDK_INT;
        apiLevel22Plus = version >= 22;
        checkStorageEnabled = true;
        checkTimeEnabled = true;
        checkTimeWindowEnabled = true;
        apiLevel23Plus = version >= 23;
        if (version < 24) {
            z = false;
        }
        apiLevel24Plus = z;
    }

    /**
     * A null or empty array gives false; the first value above zero ends the scan with true.
     */
    public static boolean anyPositive(int[] values) {
        if (values != null) {
            for (int value : values) {
                if (value > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static byte booleanToByte(boolean flag) {
        return flag ? (byte) 1 : (byte) 0;
    }

    /**
     * Runs cat as a child process and reads its standard output one byte at a time, turning each
     * byte into one char, so the text is built as single-byte characters. Any exception gives
     * null, and the finally block always closes the stream and destroys the process.
     */
    public static String catFile(String path) {
        String[] command = {"cat", path};
        StringBuilder builder = new StringBuilder();
        InputStream stream = null;
        Process process = null;
        try {
            process = new ProcessBuilder(command).start();
            stream = process.getInputStream();
            int read;
            while ((read = stream.read()) != -1) {
                builder.append((char) read);
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(stream);
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Hands NativeBridge.scanIndicators a spec of four newline-separated sections (su=, pa=, pb=,
     * pc=), each a semicolon-separated list of file paths or package names. isRooted treats any
     * nonzero count as root.
     */
    public static int countRootIndicators(Context context) {
        return NativeBridge.scanIndicators(context,
                "su=/data/local/su;/data/local/bin/su;/data/local/xbin/su;/sbin/su;/system/bin/su;/system/bin/.ext/su;/system/bin/failsafe/su;/system/sd/xbin/su;/system/usr/we-need-root/su;/system/xbin/su;/su/bin/su;\npa=com.noshufou.android.su;com.noshufou.android.su.elite;eu.chainfire.supersu;com.koushikdutta.superuser;com.thirdparty.superuser;com.yellowes.su\npb=com.devadvance.rootcloak;com.devadvance.rootcloakplus;de.robv.android.xposed.installer;com.saurik.substrate;com.zachspong.temprootremovejb;com.amphoras.hidemyroot;com.amphoras.hidemyrootadfree;com.formyhm.hiderootPremium;com.formyhm.hideroot\npc=com.koushikdutta.rommanager;com.koushikdutta.rommanager.license;com.dimonvideo.luckypatcher;com.chelpus.lackypatch;com.ramdroid.appquarantine;com.ramdroid.appquarantinepro");
    }

    /**
     * Integer division truncates, e.g. 12999 ms gives 12 seconds.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * The result is read from the static advertisingId field after fetchAdvertisingInfo runs, so
     * it is whatever that shared field holds once the call returns.
     */
    public static String fetchDeviceId(Context context) {
        new AdvertisingIdConnection(context).fetchAdvertisingInfo();
        return AdvertisingIdConnection.advertisingId;
    }

    /**
     * Needs the INTERNET permission and uses only the first geocoder match. The country name
     * always comes first; each non-empty admin area, sub-admin area, locality and sub-locality
     * follows after a colon, e.g. "Country:Region:City". No match, or any exception, gives null.
     */
    public static String getAddressName(Context context, double latitude, double longitude) {
        if (!hasPermission(context, "android.permission.INTERNET")) {
            return null;
        }
        try {
            List<Address> fromLocation = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (fromLocation != null && !fromLocation.isEmpty()) {
                Address address = fromLocation.get(0);
                StringBuilder builder = new StringBuilder(128);
                builder.append(address.getCountryName());
                String adminArea = address.getAdminArea();
                if (!TextUtils.isEmpty(adminArea)) {
                    builder.append(":");
                    builder.append(adminArea);
                }
                String subAdminArea = address.getSubAdminArea();
                if (!TextUtils.isEmpty(subAdminArea)) {
                    builder.append(":");
                    builder.append(subAdminArea);
                }
                String locality = address.getLocality();
                if (!TextUtils.isEmpty(locality)) {
                    builder.append(":");
                    builder.append(locality);
                }
                String subLocality = address.getSubLocality();
                if (!TextUtils.isEmpty(subLocality)) {
                    builder.append(":");
                    builder.append(subLocality);
                }
                return builder.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Uses only the first line of /proc/cpuinfo that starts with "Hardware". For "Hardware\t: Chip
     * X", the split gives ": Chip X", and trimming and dropping the first character leaves "Chip
     * X". Returns "" when there is no such line or reading fails.
     */
    public static String getCpuHardware() {
        String s = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    String[] parts = line.split("\\s+", 2);
                    if (parts.length >= 2) {
                        s = parts[1];
                        if (!TextUtils.isEmpty(s) && s.length() > 1) {
                            // drop the leading ':' separator
                            s = s.trim().substring(1).trim();
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return s;
    }

    /**
     * Returns {-1, -1} when no storage path is found; otherwise the result of getStorageStats,
     * which is null if StatFs fails.
     */
    public static long[] getExternalStorageStats(Context context) {
        String path = StorageLocator.findStoragePath(context);
        if (!TextUtils.isEmpty(path)) {
            return getStorageStats(path);
        }
        return new long[]{-1L, -1L};
    }

    /**
     * Returns the available and the total bytes of the file system at the given path.
     */
    public static long[] getStorageStats(String path) {
        // Both values are block counts times the block size, e.g. 1000 available blocks of 4096
        // bytes give 4,096,000. Any exception, such as a bad path, gives null.
        try {
            StatFs fs = new StatFs(path);
            boolean useLong = checkStorageEnabled;
            long blockSize;
            if (useLong) {
                blockSize = fs.getBlockSizeLong();
            } else {
                blockSize = fs.getBlockSize();
            }
            return new long[]{(useLong ? fs.getAvailableBlocksLong() : fs.getAvailableBlocks()) * blockSize,
                    blockSize * (useLong ? fs.getBlockCountLong() : fs.getBlockCount())};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads from a private preferences file named after the package plus "_dna"; null when nothing
     * has been stored under device_id.
     */
    public static String getStoredDeviceId(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_dna", 0).getString("device_id", null);
    }

    /**
     * Returns false without ACCESS_NETWORK_STATE. On API 23+ it reads the active network's link
     * properties. Below that it looks up, by reflection, a method whose name is built from a byte
     * array and that takes the active network's int type. Any reflection failure, including a
     * missing active network, leaves the properties null, and the result is false.
     */
    public static boolean hasHttpProxy(Context context) {
        LinkProperties linkProperties;
        Object service = context.getSystemService("connectivity");
        boolean hasPermission = DeviceProbe.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE");
        boolean flag = false;
        if (!hasPermission) {
            return false;
        }
        if (apiLevel23Plus) {
            linkProperties = ((ConnectivityManager) service).getLinkProperties(((ConnectivityManager) service).getActiveNetwork());
        } else {
            linkProperties = null;
            if (checkNetworkLegacy) {
                try {
                    Method method = service.getClass().getMethod(new String(new byte[]{103, 101, 116, 76, 105, 110, 107, 80, 114, 111, 112, 101, 114, 116, 105, 101, 115}), new Class[]{Integer.TYPE});
                    linkProperties = (LinkProperties) method.invoke(service, new Object[]{Integer.valueOf(((ConnectivityManager) service).getActiveNetworkInfo().getType())});
                } catch (Exception e) {
                    linkProperties = null;
                }
            }
        }
        if (checkNetworkLegacy && linkProperties != null && linkProperties.getHttpProxy() != null) {
            flag = true;
        }
        return flag;
    }

    /**
     * Free bytes are converted to whole MiB by integer division, so anything under 2 MiB counts as
     * low: 1.9 MiB becomes 1 and gives true, while 2 MiB gives false.
     */
    public static boolean hasLowMemory() {
        return EntryDao.getFreeBytes() / 1024L / 1024L <= 1L;
    }

    /**
     * True only when the NFC service exists and reports a default adapter.
     */
    public static boolean hasNfc(Context context) {
        NfcManager nfcManager = (NfcManager) context.getSystemService("nfc");
        return nfcManager != null && nfcManager.getDefaultAdapter() != null;
    }

    /**
     * Treats a checker result of 0 as granted, matching PackageManager.PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        return PermissionChecker.checkPermission(context, permission) == 0;
    }

    /**
     * SIM state 5 is TelephonyManager.SIM_STATE_READY. On API 26+ every slot from getPhoneCount is
     * checked and any ready slot gives true; older devices check the single default slot.
     */
    public static boolean hasSimCard(Context context) {
        MccCountry.hasSimCard(context);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (Build.VERSION.SDK_INT >= 26) {
            int phoneCount = telephonyManager.getPhoneCount();
            for (int i = 0; i < phoneCount; i++) {
                if (telephonyManager.getSimState(i) == 5) {
                    return true;
                }
            }
        } else if (telephonyManager.getSimState() == 5) {
            return true;
        }
        return false;
    }

    /**
     * Runs "which su" and treats any line of output as a found binary. Any Throwable cleans up and
     * returns false.
     */
    private static boolean hasSuBinary() {
        boolean z = false;
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (bufferedReader.readLine() != null) {
                z = true;
            }
        } catch (Throwable th) {
            IoUtils.closeQuietly(bufferedReader);
            if (process != null) {
                process.destroy();
            }
            return false;
        }
        IoUtils.closeQuietly(bufferedReader);
        process.destroy();
        return z;
    }

    /**
     * Returns true as soon as any of the ten fixed paths exists, with no check of what the file
     * is.
     */
    private static boolean hasSuFile() {
        String[] strArr = new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (int i = 0; i < 10; i++) {
            if (new File(strArr[i]).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the named app-op for this app's own uid and package; 0 is AppOpsManager.MODE_ALLOWED.
     * A missing service or an exception gives false.
     */
    public static boolean isAppOpAllowed(Context context, String str) {
        if (checkAppOpsEnabled) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            if (appOpsManager == null) {
                return false;
            }
            try {
                return appOpsManager.checkOpNoThrow(str, android.os.Process.myUid(), context.getPackageName()) == 0;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * j is a timestamp in seconds and i a check type. Types 6–9, 20, 21 and 25 use
     * durationSetting21, other types use durationSetting20, and with no config the limit is 604800
     * seconds. The check is fresh only when j is not in the future and its age is within the
     * limit, e.g. j one hour ago with a 604800 limit gives false.
     */
    public static boolean isCheckExpired(long j, int i) {
        long threshold;
        if (AppMonitor.getInstance().getConfig() != null) {
            switch (i) {
                case 6:
                case 7:
                case 8:
                case 9:
                case 20:
                case 21:
                case 25:
                    threshold = OdinSettings.durationSetting21.getSeconds();
                    break;
                default:
                    threshold = OdinSettings.durationSetting20.getSeconds();
                    break;
            }
        } else {
            threshold = 604800L;
        }
        long currentTimeSeconds = currentTimeSeconds();
        if (currentTimeSeconds >= j && currentTimeSeconds - j <= threshold) {
            return false;
        }
        return true;
    }

    /**
     * Passes whenever no config is loaded or flagSetting11 is enabled.
     */
    public static boolean isCheckPassed() {
        AppMonitor session = AppMonitor.getInstance();
        if (session.getConfig() == null || OdinSettings.flagSetting11.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE. The device also counts as debuggable when the
     * ro.debuggable property reads "1".
     */
    public static boolean isDebuggable(Context context) {
        boolean z = ((context.getApplicationInfo().flags & 2) == 2) || "1".equals(SystemPropertyReader.getInstance().getProperty("ro.debuggable"));
        return z;
    }

    /**
     * True if a Java debugger is attached or any value returned by NativeBridge.getCpuData is
     * positive; a null array counts as none.
     */
    public static boolean isDebuggedOrHooked(Context context) {
        return Debug.isDebuggerConnected() || anyPositive(NativeBridge.getCpuData(context));
    }

    /**
     * Compares the full real display size with the size reported to the app. If the real width or
     * height is larger, the result is false; e.g. a real 1080x2340 against reported 1080x2210
     * gives a 130 px difference and returns false. A missing window manager gives true.
     */
    public static boolean isDisplayUnaltered(Context context) {
        boolean z = false;
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(displayMetrics);
            int i = displayMetrics.heightPixels + 0;
            int i2 = displayMetrics.widthPixels + 0;
            displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            int i3 = displayMetrics.heightPixels;
            if ((i2 - displayMetrics.widthPixels > 0) || (i - i3 > 0)) {
                z = true;
            }
        }
        return !z;
    }

    /**
     * The set is built once from every activity that resolves MAIN/HOME, then answers membership;
     * no resolvable launcher means false.
     */
    public static boolean isLauncherPackage(Context context, String str) {
        if (homePackages.isEmpty()) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
            if (queryIntentActivities != null) {
                for (ResolveInfo resolveInfo : queryIntentActivities) {
                    homePackages.add(resolveInfo.activityInfo.packageName);
                }
            }
            if (homePackages.isEmpty()) {
                return false;
            }
        }
        return homePackages.contains(str);
    }

    /**
     * On API 23+, registering a test provider succeeds only if this app may supply mock locations.
     * A successful registration is removed again and counts as enabled. A provider name that is
     * already present, a registration that does not appear, or an exception all give false. Older
     * versions read the legacy Secure mock_location setting.
     */
    public static boolean isMockLocationEnabled(Context context) {
        boolean z = true;
        if (apiLevel23Plus) {
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
            if (locationManager == null) {
                return false;
            }
            // mock locations are allowed when a test provider can be registered
            try {
                String providerName = "uvvth";
                if (!locationManager.getAllProviders().contains(providerName)) {
                    locationManager.addTestProvider(providerName, false, false, false, false, false, false, false, 0, 0);
                    if (locationManager.getAllProviders().contains(providerName)) {
                        locationManager.removeTestProvider(providerName);
                    } else {
                        z = false;
                    }
                } else {
                    z = false;
                }
            } catch (Exception e) {
                return false;
            }
        } else if (Settings.Secure.getInt(context.getContentResolver(), "mock_location", 0) == 0) {
            z = false;
        }
        return z;
    }

    /**
     * Checks whether a VPN transport (or a "tun" interface) is in use.
     */
    public static boolean isVpnActive(Context context, String str) {
        // Returns false when the connectivity service is missing, before any permission check.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        boolean hasPermission = DeviceProbe.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE");
        boolean z = false;
        // With the permission on API 23+, only the active network's capabilities are consulted.
        if (apiLevel23Plus && hasPermission) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    z = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            }
        } else if (checkNetworkLegacy && hasPermission) {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            if (allNetworks != null) {
                boolean hasTransport = false;
                try {
                    for (Network network : allNetworks) {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        if (networkInfo != null && networkInfo.isConnected()) {
                            NetworkCapabilities networkCapabilities2 = connectivityManager.getNetworkCapabilities(network);
                            if (network != null) {
                                hasTransport |= networkCapabilities2.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                                if (hasTransport) {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return hasTransport;
            }
        } else if (!TextUtils.isEmpty(str)) {
            z = str.startsWith("tun");
        } else {
            try {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface nextElement = networkInterfaces.nextElement();
                    if (nextElement.isUp()) {
                        // only the first interface that is up is inspected
                        z = nextElement.getName().startsWith("tun");
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        return z;
    }

    /**
     * Passes no interface name, so without the permission the result comes from enumerating
     * interfaces.
     */
    public static boolean isVpnActive(Context context) {
        return isVpnActive(context, null);
    }

    /**
     * j is a window length and j2 its start, both in milliseconds. The result is false only when
     * now lies in [j2, j2 + j], e.g. a start 5000 ms ago with a 10000 ms window gives false, and a
     * start in the future gives true.
     */
    public static boolean isOutsideWindow(long j, long j2) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis >= j2 && currentTimeMillis - j2 <= j) {
            return false;
        }
        return true;
    }

    /**
     * When rule logging is allowed, all three checks run and each result and the total are
     * reported. Otherwise || stops at the first positive check. Both paths give the same answer:
     * su file, su binary or a nonzero indicator count.
     */
    public static boolean isRooted(Context context) {
        boolean z = false;
        if (Odin.allowRuleLog()) {
            // z2 stays true when native indicators are found; otherwise it takes the combined file
            // and binary result from z.
            boolean z2 = true;
            if (hasSuFile()) {
                ReportSender.reportResult("is_root", "root_method2", "1");
                z = true;
            } else {
                ReportSender.reportResult("is_root", "root_method2", "0");
            }
            if (hasSuBinary()) {
                ReportSender.reportResult("is_root", "root_method3", "1");
                z = true;
            } else {
                ReportSender.reportResult("is_root", "root_method3", "0");
            }
            if (countRootIndicators(context) != 0) {
                ReportSender.reportResult("is_root", "root_flags", "1");
            } else {
                ReportSender.reportResult("is_root", "root_flags", "0");
                z2 = z;
            }
            if (z2) {
                ReportSender.reportTotal("is_root", "1");
            } else {
                ReportSender.reportTotal("is_root", "0");
            }
            return z2;
        }
        return hasSuFile() || hasSuBinary() || countRootIndicators(context) != 0;
    }

    /**
     * Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, compared in each calendar's own
     * time zone. Both calendars are overwritten with the given times.
     */
    public static boolean isSameDay(Calendar calendar, Calendar calendar2, long j, long j2) {
        calendar.setTimeInMillis(j);
        calendar2.setTimeInMillis(j2);
        if (calendar.get(1) == calendar2.get(1) && calendar.get(2) == calendar2.get(2) && calendar.get(5) == calendar2.get(5)) {
            return true;
        }
        return false;
    }

    /**
     * 129 combines ApplicationInfo.FLAG_SYSTEM (1) and FLAG_UPDATED_SYSTEM_APP (128), so updated
     * system apps count too. An empty name or unknown package gives false.
     */
    public static boolean isSystemApp(PackageManager packageManager, String str) {
        PackageInfo packageInfo;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            packageInfo = packageManager.getPackageInfo(str, 1);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (booleanToByte((packageInfo.applicationInfo.flags & 129) != 0) != (byte) 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns whatever the o_isTablet boolean resource resolves to for the current configuration.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.o_isTablet);
    }

    /**
     * A missing install_non_market_apps setting defaults to 0 and reads as disabled.
     */
    public static boolean isUnknownSourcesEnabled(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(), "install_non_market_apps", 0) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Feedback type 16 is AccessibilityServiceInfo.FEEDBACK_GENERIC. A service is kept when its
     * packageNames includes this app's package, or when packageNames is null, which means it
     * observes every package.
     */
    public static List listOwnAccessibilityServices(Context context) {
        List arrayList = new ArrayList();
        Object packageName = context.getPackageName();
        List<AccessibilityServiceInfo> enabledAccessibilityServiceList = ((AccessibilityManager) context.getSystemService("accessibility")).getEnabledAccessibilityServiceList(16);
        if (enabledAccessibilityServiceList != null) {
            for (AccessibilityServiceInfo accessibilityServiceInfo : enabledAccessibilityServiceList) {
                boolean z;
                String[] strArr = accessibilityServiceInfo.packageNames;
                if (strArr != null) {
                    int length = strArr.length;
                    z = false;
                    for (int i = 0; i < length; i++) {
                        if (packageName.equals(strArr[i])) {
                            z = true;
                            break;
                        }
                    }
                } else {
                    z = true;
                }
                if (z) {
                    arrayList.add(accessibilityServiceInfo);
                }
            }
        }
        return arrayList;
    }

    /**
     * Minute of the hour modulo 30 falls in 0–4 only during minutes 0–4 and 30–34. Only then does
     * it return a random whole number of seconds below durationSetting6, in milliseconds; e.g.
     * minute 32 with a 60-second setting gives 0 to 59000. Any other minute, or a non-positive
     * setting, gives 0.
     */
    static long randomDelayMillis() {
        int i = Calendar.getInstance().get(12) % 30;
        if (i >= 0 && i < 5) {
            long maxDelay = OdinSettings.durationSetting6.getSeconds();
            if (maxDelay > 0) {
                return (long) (random.nextInt((int) maxDelay) * 1000);
            }
        }
        return 0;
    }

    /**
     * Each byte becomes two uppercase hex digits, joined by colons; a negative byte prints as its
     * unsigned value, e.g. {0x0A, (byte) 0xFF} gives "0A:FF". An empty array gives "".
     */
    public static String toHexString(byte[] bArr) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bArr) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(":");
            }
            stringBuilder.append(String.format("%02X", new Object[]{Byte.valueOf(b)}));
        }
        return stringBuilder.toString();
    }

    /**
     * Copies writer.offset() bytes starting at the buffer's current position out of its backing
     * array, so the buffer must be array-backed and hold that many bytes past the position.
     */
    public static byte[] toSizedByteArray(BinaryWriter writer) {
        ByteBuffer buffer = writer.dataBuffer();
        byte[] bytes = buffer.array();
        int position = buffer.position();
        int size = writer.offset();
        byte[] result = new byte[size];
        System.arraycopy(bytes, position, result, 0, size);
        return result;
    }

    /**
     * Returns true when the session data is inconsistent, reporting one warning tagged with str.
     * The time array must have even length, half that length must equal the code count, each code
     * must lie in -1..9 and each time must be positive. For example, 6 times and 3 codes pass the
     * shape checks, while 5 times report "_a_u_l_e_5". The first bad value stops the scan.
     */
    public static boolean validateConfig(AppMonitor session, UsageSession usageSession, String str) {
        int length = usageSession.getTimeArray().length;
        int[] codeArray = usageSession.getCodeArray();
        int length2 = codeArray.length;
        boolean z;
        if (length % 2 != 0) {
            LogReporter.reportWarning(session, str + "_a_u_l_e_" + length);
            z = true;
        } else if (length / 2 != length2) {
            LogReporter.reportWarning(session, str + "_a_u_l_n_m_n_l_" + length + "_" + length2);
            z = true;
        } else {
            for (int i : codeArray) {
                if (i < -1 || i > 9) {
                    LogReporter.reportWarning(session, str + "_n_t_i_e_" + i);
                    return true;
                }
            }
            for (long j : usageSession.getTimeArray()) {
                if (j <= 0) {
                    LogReporter.reportWarning(session, str + "_t_e_" + j);
                    return true;
                }
            }
            return false;
        }
        return z;
    }

    /**
     * Null input, or any Throwable from createString, yields offset 0.
     */
    public static int parseOrZero(BinaryWriter writer, String s) {
        int offset = 0;
        if (s != null) {
            try {
                offset = writer.createString(s);
            } catch (Throwable e) {
            }
        }
        return offset;
    }

    /**
     * A null array gives null; otherwise there is one offset per element in order, with 0 for null
     * entries.
     */
    public static int[] writeStringArray(BinaryWriter writer, String[] strings) {
        if (strings == null) {
            return null;
        }
        int length = strings.length;
        int[] offsets = new int[length];
        for (int i = 0; i < length; i++) {
            offsets[i] = parseOrZero(writer, strings[i]);
        }
        return offsets;
    }

    /**
     * The raw list is copied into a String array, so a non-String element makes toArray throw
     * ArrayStoreException.
     */
    public static int[] writeStringList(BinaryWriter writer, List list) {
        if (list == null) {
            return null;
        }
        String[] strings = new String[list.size()];
        list.toArray(strings);
        return writeStringArray(writer, strings);
    }

    /**
     * removable is 1 or 0, as set by listVolumes from Environment.isExternalStorageRemovable.
     */
    public static class VolumeInfo {
        public String path;
        public int removable;

        VolumeInfo(String path, int removable) {
            this.path = path;
            this.removable = removable;
        }
    }

    public abstract static class StorageLocator {
        /**
         * With several volumes, the first path is the default and each removable volume overrides
         * it, so the last removable one wins.
         */
        public static String findStoragePath(Context context) {
            List<VolumeInfo> list = listVolumes(context);
            String path = null;
            if (list != null && !list.isEmpty()) {
                // prefer a removable volume, else the first one
                for (VolumeInfo volume : list) {
                    if (path == null) {
                        path = volume.path;
                    }
                    if (volume.removable == 1) {
                        path = volume.path;
                    }
                }
            } else {
                // Fallback order: EXTERNAL_STORAGE if it is an existing directory, then the first
                // SECONDARY_STORAGE entry if it is a directory with nonzero size and differs from
                // the first, then the standard external directory if still empty and mounted. For
                // example, "/a:/b" tries only "/a".
                String external = System.getenv("EXTERNAL_STORAGE");
                if (isMountedDir(external)) {
                    path = external;
                }
                String secondary = System.getenv("SECONDARY_STORAGE");
                if (!TextUtils.isEmpty(secondary)) {
                    String[] parts = secondary.split(":");
                    if (parts.length > 0) {
                        String first = parts[0];
                        if (isMountedDir(first) && getTotalBytes(first) > 0L && !TextUtils.equals(external, first)) {
                            path = first;
                        }
                    }
                }
                if (TextUtils.isEmpty(path) && TextUtils.equals("mounted", Environment.getExternalStorageState())) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            }
            return path;
        }

        /**
         * Uses reflection to list volume paths and keeps those whose reflected state is "mounted".
         * It returns null when the storage service is missing, no paths come back or a lookup
         * fails. A failure on one path only skips that path.
         */
        static List<VolumeInfo> listVolumes(Context context) {
            StorageManager storageManager = (StorageManager) context.getSystemService("storage");
            if (storageManager == null) {
                return null;
            }
            try {
                AccessibleObject volumeListMethod = storageManager.getClass().getMethod("getVolumeList");
                if (!volumeListMethod.isAccessible()) {
                    volumeListMethod.setAccessible(true);
                }
                Method volumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
                if (volumePathsMethod == null) {
                    return null;
                }
                if (!volumePathsMethod.isAccessible()) {
                    volumePathsMethod.setAccessible(true);
                }
                String[] paths = (String[]) volumePathsMethod.invoke(storageManager);
                if (paths != null && paths.length != 0) {
                    Method volumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
                    if (volumeStateMethod == null) {
                        return null;
                    }
                    volumeStateMethod.setAccessible(true);
                    if (TextUtils.equals("mounted", Environment.getExternalStorageState())) {
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        if (externalStorageDirectory != null) {
                            externalStorageDirectory.getAbsolutePath();
                        }
                    }
                    List<VolumeInfo> list = new ArrayList<>();
                    for (String path : paths) {
                        if (!TextUtils.isEmpty(path)) {
                            try {
                                if ("mounted".equals((String) volumeStateMethod.invoke(storageManager, path))) {
                                    int removable = Environment.isExternalStorageRemovable(new File(path)) ? 1 : 0;
                                    list.add(new VolumeInfo(path, removable));
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    return list;
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * True only for an existing directory; a regular file at the path does not count.
         */
        private static boolean isMountedDir(String str) {
            File file = new File(str);
            return file.exists() && file.isDirectory();
        }

        /**
         * Multiplies the int block getters into a long; any StatFs failure gives 0, which
         * findStoragePath treats as unusable.
         */
        static long getTotalBytes(String path) {
            long blockCount;
            int blockSize;
            try {
                StatFs fs = new StatFs(path);
                blockCount = fs.getBlockCount();
                blockSize = fs.getBlockSize();
            } catch (Exception e) {
                return 0L;
            }
            return blockCount * blockSize;
        }
    }

    /**
     * Mutable holder of two longs; the no-argument constructor leaves both at 0.
     */
    public static class LongPair {
        private long first;
        private long second;

        public LongPair(long first, long second) {
            this.first = first;
            this.second = second;
        }

        public void setFirst(long first) {
            this.first = first;
        }

        public long getSecond() {
            return second;
        }

        public void setSecond(long second) {
            this.second = second;
        }

        public long getFirst() {
            return first;
        }

        public LongPair() {
        }
    }
}

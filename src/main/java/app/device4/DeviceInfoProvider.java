/*
 * Answers named calls from a Flutter plugin channel with app and device values. request runs
 * invokeGetter on the bolts UI-thread executor and returns the Task, whose result is the getter's
 * value, or null for an unknown name. Callers see only the switch's string keys, and each key maps
 * to one private getter that mostly returns a value from AppInfo, ConfigState, OaidHelper or
 * DeviceProfile. getDeviceInfo builds a fresh map of Build fields on each call. Listener
 * registration does nothing.
 */
package app.device4;

import kotlin.collections.CollectionsKt;

import android.os.Build;

import bolts.Task;

import app.adinfo.ConfigState;

import app.device.DeviceProfile;

import app.channel2.FlutterPlugin;

import app.oaid.OaidHelper;

import app.plugin.PluginBinding;

import app.stats.AppInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class DeviceInfoProvider implements FlutterPlugin {
    private final String getChannelId() {
        return AppInfo.getUpdateTime();
    }

    private final String getDefaultChannelId() {
        return AppInfo.getChannelName();
    }

    private final String getClientId() {
        return AppInfo.getDeviceName();
    }

    private final String getPackageName2() {
        return AppInfo.getContext().getPackageName();
    }

    private final String getAppId() {
        return AppInfo.getAppId2();
    }

    private final String getAppName() {
        return AppInfo.getUserId();
    }

    private final String getAndroidId() {
        return ConfigState.loadChannel();
    }

    private final String getOAID() {
        return OaidHelper.getOaid();
    }

    private final String getVersionName() {
        return AppInfo.getVersionName3();
    }

    private final int getVersionCode() {
        return AppInfo.getBuildCode();
    }

    private final int getTargetSdkVersion() {
        return AppInfo.getNetworkState();
    }

    private final String getApkMD5() {
        return AppInfo.getChannel();
    }

    /**
     * A null platform becomes an empty string, so this key never yields null.
     */
    private final String getInstallSource() {
        String platform = AppInfo.getPlatform();
        return platform == null ? "" : platform;
    }

    private final long getFirstInstallTime() {
        return AppInfo.getLaunchCount();
    }

    private final long getLastUpdateTime() {
        return AppInfo.getUsedMemory();
    }

    private final long getFirstUseLauncherTime() {
        return AppInfo.getLaunchTime();
    }

    private final long getFirstInstallVersionCode() {
        return AppInfo.getStartupTime();
    }

    private final long getLastUpdateInstallVersionCode() {
        return AppInfo.getFirstInstallTime();
    }

    /**
     * Builds a new HashMap on each call, with Build constants, ABI lists and a nested version map
     * under the key version.
     */
    private final Map getDeviceInfo() {
        Map deviceInfo = new HashMap();
        deviceInfo.put("board", Build.BOARD);
        deviceInfo.put("bootloader", Build.BOOTLOADER);
        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("device", Build.DEVICE);
        deviceInfo.put("display", Build.DISPLAY);
        deviceInfo.put("fingerprint", Build.FINGERPRINT);
        deviceInfo.put("hardware", Build.HARDWARE);
        deviceInfo.put("host", Build.HOST);
        deviceInfo.put("", Build.ID);
        deviceInfo.put("manufacturer", Build.MANUFACTURER);
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("product", Build.PRODUCT);
        String[] abis32 = Build.SUPPORTED_32_BIT_ABIS;
        // Arrays.copyOf gives listOf its own array, so the list does not share storage with the
        // Build array.
        deviceInfo.put("", CollectionsKt.listOf(Arrays.copyOf(abis32, abis32.length)));
        String[] abis64 = Build.SUPPORTED_64_BIT_ABIS;
        deviceInfo.put("", CollectionsKt.listOf(Arrays.copyOf(abis64, abis64.length)));
        String[] abis = Build.SUPPORTED_ABIS;
        deviceInfo.put("supportedAbis", CollectionsKt.listOf(Arrays.copyOf(abis, abis.length)));
        deviceInfo.put("tags", Build.TAGS);
        deviceInfo.put("type", Build.TYPE);
        Map versionInfo = new HashMap();
        int sdkInt = Build.VERSION.SDK_INT;
        // BASE_OS, PREVIEW_SDK_INT and SECURITY_PATCH exist only from API 23, so on older devices
        // the version map lacks those three keys.
        if (sdkInt >= 23) {
            versionInfo.put("baseOS", Build.VERSION.BASE_OS);
            versionInfo.put("previewSdkInt", Build.VERSION.PREVIEW_SDK_INT);
            versionInfo.put("securityPatch", Build.VERSION.SECURITY_PATCH);
        }
        versionInfo.put("codename", Build.VERSION.CODENAME);
        versionInfo.put("incremental", Build.VERSION.INCREMENTAL);
        versionInfo.put("release", Build.VERSION.RELEASE);
        versionInfo.put("sdkInt", Integer.valueOf(sdkInt));
        deviceInfo.put("version", versionInfo);
        return deviceInfo;
    }

    private final String getPackageSignature() {
        return AppInfo.getPackageName();
    }

    private final boolean isNewUser() {
        return AppInfo.isForeground();
    }

    private final boolean isTamperedEnv() {
        return DeviceProfile.isTampered();
    }

    private final boolean getAuthCheckStatus() {
        return AppInfo.isDebug();
    }

    /**
     * Dispatches on the exact, case-sensitive method string. Unmatched names return null, and a
     * null name throws NullPointerException from the string switch.
     */
    private static final Object invokeGetter(String method, DeviceInfoProvider deviceInfoProvider) {
        switch (method) {
            case "getChannelId":
                return deviceInfoProvider.getChannelId();
            case "getOAID":
                return deviceInfoProvider.getOAID();
            case "isTamperedEnv":
                return Boolean.valueOf(deviceInfoProvider.isTamperedEnv());
            case "getLastUpdateInstallVersionCode":
                // The long result is autoboxed to Long, giving the same type as the explicit
                // Long.valueOf branches.
                return deviceInfoProvider.getLastUpdateInstallVersionCode();
            case "getFirstInstallTime":
                return deviceInfoProvider.getFirstInstallTime();
            case "getApkMD5":
                return deviceInfoProvider.getApkMD5();
            case "getAuthCheckStatus":
                return Boolean.valueOf(deviceInfoProvider.getAuthCheckStatus());
            case "getDefaultChannelId":
                return deviceInfoProvider.getDefaultChannelId();
            case "getAndroidId":
                return deviceInfoProvider.getAndroidId();
            case "getPackageName":
                return deviceInfoProvider.getPackageName2();
            case "getVersionCode":
                return Integer.valueOf(deviceInfoProvider.getVersionCode());
            case "getClientId":
                return deviceInfoProvider.getClientId();
            case "getFirstUseLauncherTime":
                return Long.valueOf(deviceInfoProvider.getFirstUseLauncherTime());
            case "getPackageSignature":
                return deviceInfoProvider.getPackageSignature();
            case "getVersionName":
                return deviceInfoProvider.getVersionName();
            case "getInstallSource":
                return deviceInfoProvider.getInstallSource();
            case "getAppName":
                return deviceInfoProvider.getAppName();
            case "getTargetSdkVersion":
                return Integer.valueOf(deviceInfoProvider.getTargetSdkVersion());
            case "isNewUser":
                return Boolean.valueOf(deviceInfoProvider.isNewUser());
            case "getAppId":
                return deviceInfoProvider.getAppId();
            case "getDeviceInfo":
                return deviceInfoProvider.getDeviceInfo();
            case "getLastUpdateTime":
                return Long.valueOf(deviceInfoProvider.getLastUpdateTime());
            case "getFirstInstallVersionCode":
                return Long.valueOf(deviceInfoProvider.getFirstInstallVersionCode());
            default:
                return null;
        }
    }

    @Override
    public Task request(String method, Map arguments) {
        final DeviceInfoProvider deviceInfoProvider = this;
        return Task.call(() -> invokeGetter(method, deviceInfoProvider), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void addListener(PluginBinding.PluginContext pluginContext) {
    }

    @Override
    public void removeListener(PluginBinding.PluginContext pluginContext) {
    }
}

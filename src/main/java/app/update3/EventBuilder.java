/*
 * Static factories that build analytics Bundles, each with an "action_s" key and fields specific
 * to the event. Most numeric values are stored as decimal strings through String.valueOf. Only
 * buildInstallBundle and buildUpdateEndBundle use typed putLong or putInt. Each Bundle is returned
 * to the caller without being sent.
 */
package app.update3;

import android.os.Bundle;

import app.util3.RomDetector;

public abstract class EventBuilder {
    /**
     * The action is always "show", and the numeric id becomes a decimal string, for example 42
     * becomes "42".
     */
    public static Bundle buildViewBundle(long id, String source, String type) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("id_s", String.valueOf(id));
        eventBundle.putString("action_s", "show");
        eventBundle.putString("from_source_s", source);
        eventBundle.putString("type_s", type);
        return eventBundle;
    }

    /**
     * The parameter named from is stored under "action_s" and to under "package_name_s".
     */
    public static Bundle buildActionBundle(String from, String to) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("action_s", from);
        eventBundle.putString("package_name_s", to);
        return eventBundle;
    }

    /**
     * Null refUrl or resultText values are stored as null, since Bundle.putString accepts null.
     */
    public static Bundle buildEndBundle(long id, String type, String source, String refUrl, int resultCode, String resultText) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("action_s", "end");
        eventBundle.putString("type_s", type);
        eventBundle.putString("from_source_s", source);
        eventBundle.putString("id_s", String.valueOf(id));
        eventBundle.putString("ref_url_s", refUrl);
        eventBundle.putString("result_code_s", String.valueOf(resultCode));
        eventBundle.putString("reason_s", resultText);
        return eventBundle;
    }

    /**
     * The int currVersionCode is widened to long to match the type of last_version_code_l. The ROM
     * version comes from RomDetector.getMiuiVersion at build time.
     */
    public static Bundle buildInstallBundle(String action, String apkChannel, String installSource, long lastVersionCode, int currVersionCode, String packageName) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("action_s", action);
        eventBundle.putString("default_apk_channel_s", apkChannel);
        eventBundle.putString("install_source_s", installSource);
        eventBundle.putLong("last_version_code_l", lastVersionCode);
        eventBundle.putLong("cur_version_code_l", (long) currVersionCode);
        eventBundle.putString("package_name_s", packageName);
        eventBundle.putString("rom_vc_s", RomDetector.getMiuiVersion());
        return eventBundle;
    }

    /**
     * The version code is stored as a string here, unlike the typed long fields in
     * buildInstallBundle.
     */
    public static Bundle buildDownloadStartBundle(long id, String type, String source, String downloadLocation, int versionCode, String packageName, String refUrl) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("action_s", "start");
        eventBundle.putString("type_s", type);
        eventBundle.putString("from_source_s", source);
        eventBundle.putString("id_s", String.valueOf(id));
        eventBundle.putString("ref_url_s", refUrl);
        eventBundle.putString("download_location_s", downloadLocation);
        eventBundle.putString("version_code_s", String.valueOf(versionCode));
        eventBundle.putString("package_name_s", packageName);
        return eventBundle;
    }

    /**
     * Has the same keys as buildImagePreloadBundle; only the action value differs, "image_load"
     * versus "image_preload".
     */
    public static Bundle buildImageLoadBundle(long id, String message, int resultCode) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("id_s", String.valueOf(id));
        eventBundle.putString("action_s", "image_load");
        eventBundle.putString("result_code_s", String.valueOf(resultCode));
        eventBundle.putString("text_s", message);
        return eventBundle;
    }

    /**
     * timeStamp goes under "take_l". The two counts are stored with putInt despite their _l
     * suffix. valid becomes 1 or 0 in "can_updated_l", so true stores 1.
     */
    public static Bundle buildUpdateEndBundle(String type, int resultCode, long timeStamp, int packageCount, boolean valid, int total) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("action_s", "end");
        eventBundle.putString("type_s", type);
        eventBundle.putString("result_code_s", String.valueOf(resultCode));
        eventBundle.putLong("take_l", timeStamp);
        eventBundle.putInt("apk_count_l", packageCount);
        eventBundle.putInt("file_count_l", total);
        eventBundle.putInt("can_updated_l", valid ? 1 : 0);
        return eventBundle;
    }

    /**
     * installType and the numeric codes are all stored as strings; for example, an installType of
     * 2 becomes "2".
     */
    public static Bundle buildClickBundle(long id, String source, String destination, String type, String trigger, int resultCode, String resultMessage, int versionCode, String packageName, int installType) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("id_s", String.valueOf(id));
        eventBundle.putString("action_s", "click");
        eventBundle.putString("from_source_s", source);
        eventBundle.putString("type_s", type);
        eventBundle.putString("to_destination_s", destination);
        eventBundle.putString("trigger_s", trigger);
        eventBundle.putString("result_code_s", String.valueOf(resultCode));
        eventBundle.putString("text_s", resultMessage);
        eventBundle.putString("version_code_s", String.valueOf(versionCode));
        eventBundle.putString("package_name_s", packageName);
        eventBundle.putString("install_type_s", String.valueOf(installType));
        return eventBundle;
    }

    public static Bundle buildImagePreloadBundle(long id, String message, int resultCode) {
        Bundle eventBundle = new Bundle();
        eventBundle.putString("id_s", String.valueOf(id));
        eventBundle.putString("action_s", "image_preload");
        eventBundle.putString("result_code_s", String.valueOf(resultCode));
        eventBundle.putString("text_s", message);
        return eventBundle;
    }
}

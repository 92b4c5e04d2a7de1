/*
 * Copies values from older SharedPreferences files into ReferrerPrefs once, then keeps version
 * codes and first-use times current on every run. runImportOnce is the entry point. It waits until
 * AppInfo reports the SDK ready, imports only while the marker key arf_import_old_data_succ is 0,
 * sets the marker to 1, and always ends with syncInstallTimes. The import tries several files in a
 * fixed order and takes each value from the first file that has it.
 */
package app.install;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.adinfo.AndroidIdProvider;
import app.stats.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Imports install data persisted by older SDK versions the first time the
 * current SDK runs, then keeps a few timestamps in sync.
 */
public final class LegacyDataImporter {

    /**
     * Set to true once importLegacyPrefs finds any non-empty legacy file.
     */
    private boolean importDone = false;

    void runImportOnce() {
        if (!AppInfo.isSdkReady()) {
            return;
        }

        // A non-zero marker means an import already ran, so only the sync step is left.
        long importMark = ReferrerPrefs.getLong("arf_import_old_data_succ", 0L);
        if (importMark != 0L) {
            syncInstallTimes();
            return;
        }

        importLegacyPrefs();
        // The marker is written even when no legacy file had data, so the import is never
        // attempted again.
        ReferrerPrefs.putLong("arf_import_old_data_succ", 1L);
        syncInstallTimes();
    }

    /**
     * Records the current version code and first-use times, notes version
     * upgrades, and backfills tags and the channel.
     */
    private void syncInstallTimes() {
        // A stored version code; 0 means nothing recorded yet, so the version fields and both
        // first-use times are seeded with the current build code and time.
        long installTime = ReferrerPrefs.getLong("", 0L);
        long currentInstallVc = AppInfo.getBuildCode();
        if (installTime == 0L) {
            ReferrerPrefs.putLong("", currentInstallVc);
            ReferrerPrefs.putLong("", currentInstallVc);
            ReferrerPrefs.putLong("sp_last_last_update_ins_vc", currentInstallVc);
            ReferrerPrefs.putLong("key_first_use_a_l_time", System.currentTimeMillis());
            ReferrerPrefs.putLong("key_u_first_use_a_l_time", System.currentTimeMillis());
        } else if (installTime != currentInstallVc) {
            ReferrerPrefs.putLong("", currentInstallVc);
            ReferrerPrefs.putLong("sp_last_last_update_ins_vc", installTime);
            ReferrerPrefs.putLong("key_u_first_use_a_l_time", System.currentTimeMillis());
            ReferrerPrefs.setActivated(true);
            AndroidIdProvider.refresh(AppInfo.getContext());
        }

        List appList = ReferrerPrefs.getAppList();
        // The app list from preferences is saved again as tags when non-empty.
        if (appList != null && !appList.isEmpty()) {
            ReferrerPrefs.saveTags(appList);
        }

        ReferrerPrefs.getDeviceId("");
        // The channel is copied from the APK only when preferences don't already hold one, so an
        // imported legacy channel is not overwritten.
        if (!ReferrerPrefs.hasKey("")) {
            String channel = ChannelReader.getChannel(AppInfo.getContext());
            ReferrerPrefs.setChannel(channel);
        }

        AppInfo.getUser();
    }

    /**
     * Reads values out of the prefs files written by legacy SDK versions and
     * writes them into the new SharedPreferences.
     */
    private void importLegacyPrefs() {
        Context context = AppInfo.getContext();
        // Mode 0 is Context.MODE_PRIVATE. Each call opens or creates the named file.
        SharedPreferences legacyPrefs = context.getSharedPreferences("interlaken", 0);
        SharedPreferences altPrefs = context.getSharedPreferences("neptuneplus_pref", 0);
        SharedPreferences defaultPrefs = context.getSharedPreferences("", 0);

        // With all three files empty there is nothing to import, and importDone stays false.
        if (legacyPrefs.getAll().isEmpty() && altPrefs.getAll().isEmpty()
                && defaultPrefs.getAll().isEmpty()) {
            return;
        }

        importDone = true;
        // Collects the names of keys copied into the new preferences.
        Set copiedKeys = new HashSet(10);

        // Each value below is copied only when non-empty, so a missing legacy entry leaves the new
        // preference untouched.
        String legacyDeviceId = legacyPrefs.getString("", "");
        if (!TextUtils.isEmpty(legacyDeviceId)) {
            ReferrerPrefs.getDeviceId(legacyDeviceId);
            copiedKeys.add("");
        }

        String legacyReferrer = defaultPrefs.getString("", "");
        if (!TextUtils.isEmpty(legacyReferrer)) {
            ReferrerPrefs.setClickInfo(legacyReferrer);
            copiedKeys.add("");
        }

        String legacyRegReferrer = legacyPrefs.getString("", "");
        if (!TextUtils.isEmpty(legacyRegReferrer)) {
            ReferrerPrefs.setRegClickInfo(legacyRegReferrer);
            copiedKeys.add("");
        }

        // channel: unnamed prefs first, then the legacy prefs
        String legacyChannel = defaultPrefs.getString("", "");
        if (TextUtils.isEmpty(legacyChannel)) {
            legacyChannel = legacyPrefs.getString("", "");
        }
        if (!TextUtils.isEmpty(legacyChannel)) {
            ReferrerPrefs.setChannel(legacyChannel);
            copiedKeys.add("");
            copiedKeys.add("");
        }

        // install / last-update version codes and first-use timestamps,
        // taken from the first prefs file that has them
        long installTime = altPrefs.getLong("", 0L);
        long lastUpiVc;
        long lastUseTime;
        long firstUseTime;
        long lastInsVc;
        // Order of sources: altPrefs supplies all five values as stored. Otherwise legacyPrefs'
        // install code is used with first-use set to now. Otherwise legacyPrefs' last-update code
        // serves as both codes. Otherwise the "default" file is read with current-time defaults.
        // Example: only a last-update code of 40 in legacyPrefs gives installTime 40, both codes
        // 40, first use now, update use 0.
        if (installTime != 0L) {
            lastInsVc = altPrefs.getLong("", 0L);
            lastUpiVc = altPrefs.getLong("sp_last_last_update_ins_vc", 0L);
            firstUseTime = altPrefs.getLong("key_first_use_a_l_time", 0L);
            lastUseTime = altPrefs.getLong("key_u_first_use_a_l_time", 0L);
        } else {
            installTime = legacyPrefs.getLong("", 0L);
            if (installTime != 0L) {
                firstUseTime = System.currentTimeMillis();
                lastUpiVc = legacyPrefs.getLong("sp_last_last_update_ins_vc", 0L);
                lastInsVc = installTime;
                lastUseTime = 0L;
            } else {
                installTime = legacyPrefs.getLong("sp_last_last_update_ins_vc", 0L);
                if (installTime > 0L) {
                    firstUseTime = System.currentTimeMillis();
                    lastUseTime = 0L;
                    lastUpiVc = installTime;
                    lastInsVc = lastUpiVc;
                } else {
                    lastUpiVc = installTime;
                    SharedPreferences fallbackPrefs = context.getSharedPreferences("default", 0);
                    installTime = fallbackPrefs.getLong("", 0L);
                    if (installTime != 0L) {
                        lastInsVc = fallbackPrefs.getLong("", installTime);
                        lastUpiVc = fallbackPrefs.getLong("sp_last_last_update_ins_vc", 0L);
                        firstUseTime = fallbackPrefs.getLong("key_first_use_a_l_time",
                                System.currentTimeMillis());
                        lastUseTime = fallbackPrefs.getLong("key_u_first_use_a_l_time",
                                System.currentTimeMillis());
                    } else {
                        lastUseTime = 0L;
                        lastInsVc = 0L;
                        firstUseTime = 0L;
                    }
                }
            }
        }

        // Nothing is written when every source gave 0, so fresh installs are seeded by
        // syncInstallTimes instead.
        if (installTime != 0L) {
            ReferrerPrefs.putLong("", lastInsVc);
            ReferrerPrefs.putLong("", installTime);
            ReferrerPrefs.putLong("sp_last_last_update_ins_vc", lastUpiVc);
            ReferrerPrefs.putLong("key_first_use_a_l_time", firstUseTime);
            ReferrerPrefs.putLong("key_u_first_use_a_l_time", lastUseTime);
            copiedKeys.add("");
            copiedKeys.add("");
            copiedKeys.add("sp_last_last_update_ins_vc");
            copiedKeys.add("key_first_use_a_l_time");
            copiedKeys.add("key_u_first_use_a_l_time");
        }

        String legacyGpUrl = defaultPrefs.getString("", "");
        if (TextUtils.isEmpty(legacyGpUrl)) {
            // The unnamed prefs take precedence; legacyPrefs' gp_url is used only when that is
            // empty.
            legacyGpUrl = legacyPrefs.getString("gp_url", "");
        }
        if (!TextUtils.isEmpty(legacyGpUrl)) {
            ReferrerPrefs.addReferrer(legacyGpUrl);
            copiedKeys.add("");
            copiedKeys.add("gp_url");
        }

        // comma-separated referrer list
        String legacyReferrerList = altPrefs.getString("sp_key_referrer_list", null);
        if (!TextUtils.isEmpty(legacyReferrerList)) {
            // Each comma-separated piece is added as its own referrer, e.g. "a,b" adds two.
            String[] urls = legacyReferrerList.split(",");
            for (String url : urls) {
                ReferrerPrefs.addReferrer(url);
            }
            copiedKeys.add("sp_key_referrer_list");
        }

        // Both counters are written even when absent, so a missing legacy count stores 0.
        long legacyReferrerCount = altPrefs.getLong("pref_key_receiver_referrer_count", 0L);
        ReferrerPrefs.putLong("pref_key_receiver_referrer_count", legacyReferrerCount);
        copiedKeys.add("pref_key_receiver_referrer_count");

        long legacyReferrerCountOld = altPrefs.getLong("sp_key_intall_referrer_count", 0L);
        ReferrerPrefs.putLong("sp_key_intall_referrer_count", legacyReferrerCountOld);
        copiedKeys.add("sp_key_intall_referrer_count");

        // referrer API data
        String legacyApiReferrer = altPrefs.getString("sp_key_referrer_api_data", "");
        if (!TextUtils.isEmpty(legacyApiReferrer)) {
            long clickTime = altPrefs.getLong("sp_key_referrer_api_click_time", 0L);
            long socCount = altPrefs.getLong("sp_key_referrer_api_begin_time", 0L);
            long socSwitch = altPrefs.getLong("sp_key_referrer_api_diff_log", 0L);
            // Click and begin times are saved only together with non-empty API data; the diff-log
            // value is written separately as a long.
            ReferrerPrefs.saveApiData(legacyApiReferrer, clickTime, socCount);
            ReferrerPrefs.putLong("sp_key_referrer_api_diff_log", socSwitch);
            copiedKeys.add("sp_key_referrer_api_data");
            copiedKeys.add("sp_key_referrer_api_click_time");
            copiedKeys.add("sp_key_referrer_api_begin_time");
            copiedKeys.add("sp_key_referrer_api_diff_log");
        }

        Set legacyTags = defaultPrefs.getStringSet("", null);
        if (legacyTags != null && !legacyTags.isEmpty()) {
            ArrayList tagList = new ArrayList();
            // The stored string set is unordered, so the tag order in the new list is not defined.
            tagList.addAll(legacyTags);
            ReferrerPrefs.saveTags(tagList);
            copiedKeys.add("");
        }

        String legacyGpsAppKey = defaultPrefs.getString("", null);
        if (!TextUtils.isEmpty(legacyGpsAppKey)) {
            ReferrerPrefs.setToken(legacyGpsAppKey);
            copiedKeys.add("");
        }

        String legacyAdConfig = defaultPrefs.getString("", null);
        if (!TextUtils.isEmpty(legacyAdConfig)) {
            int adConfigVer = defaultPrefs.getInt("", 0);
            ReferrerPrefs.putString("", legacyAdConfig);
            // The int version is stored through putLong, so readers must fetch it as a long.
            ReferrerPrefs.putLong("", adConfigVer);
            copiedKeys.add("");
            copiedKeys.add("");
        }
    }
}

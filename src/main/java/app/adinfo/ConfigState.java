/*
 * Derives a three-way state (0, 1 or -1) from the device restriction, the referrer update count,
 * the smdl list match, the activation need and the debug flag. It also caches a channel string
 * taken from AdPolicy.
 */
package app.adinfo;

import android.text.TextUtils;

import app.device.DeviceProfile;
import app.install.ReferrerPrefs;
import app.stats.AppInfo;

public abstract class ConfigState {
    private static String cachedChannel = "";

    /**
     * Returns 0 when restricted, when the list matches, or when no activation is needed and
     * AppInfo.isDebug() is false. It returns -1 when activation is needed, or when debug is on and
     * the list check had nothing to compare, and 1 otherwise. Example: not restricted, update
     * count present, listedStatus -1, no activation needed, debug on → -1.
     */
    public static int restrictionState() {
        boolean forceDisabled = DeviceProfile.isRestricted();

        if (forceDisabled) {
            return 0;
        } else {
            boolean matchesSmdl = false;
            boolean hasUpdates = ReferrerPrefs.hasUpdateCount();

            if (hasUpdates) {
                int listed = ListedStatus.listedStatus();
                if (listed == 1) {
                    return 0;
                }

                // ListedStatus gives -1 when nothing could be compared; only that case, and only
                // with an update count, turns the debug branch into -1.
                matchesSmdl = listed == -1;
            }

            if (ReferrerPrefs.needsActivation()) {
                return -1;

            } else if (AppInfo.isDebug()) {
                if (matchesSmdl) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }
    }

    public static String loadChannel() {
        // The cache only sticks once it holds a non-empty value; if both sources are empty, the
        // next call queries them again.
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = AdPolicy.getPrimaryChannel();
            if (TextUtils.isEmpty(cachedChannel)) {
                cachedChannel = AdPolicy.getBackupChannel();
            }

            return !TextUtils.isEmpty(cachedChannel) ? cachedChannel : cachedChannel;
        } else {
            return cachedChannel;
        }
    }
}

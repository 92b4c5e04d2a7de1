/*
 * A single shared instance picks a quota policy object from a stored mode and answers each
 * capability query by delegating to it. Building the instance reloads SettingsCache and then
 * applies the mode read by loadMode. Each query first calls clearIfStale, which compares a stamp
 * from StampSource with a copy kept in the stamp preferences and wipes the general preferences
 * when the two differ. setMode replaces the policy object under implLock. Because provider is
 * volatile, readers see the new object without locking. The counter methods read and rewrite
 * integers in the general preferences.
 */
package app.flags;

import app.config.SettingsCache;
import app.login.quota.BlockedQuota;
import app.login.quota.QuotaChecker;
import app.login.quota.QuotaLimited;
import app.login.quota.UnlimitedQuota;
import app.stats.AppInfo;
import storage.Prefs;
import storage.StampSource;

public class FeatureFlags {

    /**
     * Runs once, from InstanceHolder. Settings are reloaded before the mode is applied, so
     * loadMode runs after the reload.
     */
    private FeatureFlags() {
        SettingsCache.getInstance().reloadSettings();
        applyStoredMode();
    }

    public static void init(){
        getInstance();
    }

    /**
     * Starts as UnlimitedQuota, which matches the initial mode 0. So a stored mode of 0 makes
     * setMode return early and keep this object.
     */
    private volatile QuotaChecker provider = new UnlimitedQuota();
    private int mode = 0;
    private final Object switchLock = new Object();
    private final Object implLock = new Object();
    /**
     * 0 means the value has not yet been read from the stamp preferences.
     */
    private volatile long cachedStamp = 0L;

    // Clears the stored preferences whenever the stamp has changed.
    private void clearIfStale() {
        if (refreshStamp()) {
            synchronized (switchLock) {
                Prefs.editPreferences().clear().apply();
            }
        }
    }

    /**
     * Returns true only when the freshly read stamp differs from the cached one, and persists the
     * new stamp. Example: with 5 cached and 7 current, it writes 7 and returns true, and the next
     * call with 7 returns false. If reading the stamp throws, it returns false, so nothing gets
     * cleared.
     */
    private boolean refreshStamp() {
        long current;
        try{
            current = StampSource.currentStamp();
        }catch (Exception ex){
            return false;
        }

        // Checked again inside switchLock so that concurrent first callers load the stored stamp
        // only once.
        if (cachedStamp == 0L) {
            synchronized (switchLock) {
                if (cachedStamp == 0L) {
                    cachedStamp = Prefs.getStampPreferences().getLong("", 0L);
                }
            }
        }
        boolean changed =  (current != cachedStamp);

        if(changed) {
            Prefs.editStampPreferences().putLong("", current).apply();
            cachedStamp = current;
        }

        return changed;
    }

    /**
     * The JVM initialises this class on the first getInstance call, which gives lazy, single
     * construction without explicit locking.
     */
    private static abstract class InstanceHolder {
        private static final FeatureFlags INSTANCE = new FeatureFlags();
    }

    public static FeatureFlags getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isEnabledPrimary() {
        clearIfStale();
        return provider.isHourlyQuotaOk();
    }

    public boolean isEnabledSecondary() {
        clearIfStale();
        return provider.isYearlyQuotaOk();
    }

    public void applyStoredMode() {
        setMode(loadMode());
    }

    /**
     * The check outside the lock skips locking when the mode is unchanged. The repeat inside
     * implLock stops two callers from both swapping the provider. A mode outside 0, 1 and 2 is
     * recorded but leaves provider as it was.
     */
    public void setMode(int mode) {
        if(this.mode == mode)
                return;

        synchronized (implLock) {
            if(this.mode == mode)
                return;

            this.mode = mode;

            if (mode == 0) {
                provider = new UnlimitedQuota();
            } else if (mode == 1) {
                provider = new QuotaLimited();
            } else if (mode == 2) {
                provider = new BlockedQuota();
            }
        }
    }

    public static int loadMode() {
        String modeStr = AppInfo.getConfig("","");
        int mode = -1;
        try {
            mode = Integer.parseInt(modeStr);
        } catch (Exception ex) {
        }
        // Any parse failure leaves -1, and anything outside 0, 1 and 2 falls back to 0. For
        // example, "2" gives 2, while "7" and "abc" both give 0.
        return ((mode == 0) || (mode == 1) || (mode == 2)) ? (mode) : 0;
    }

    public boolean isRestricted() {
        clearIfStale();
        return provider.isDailyQuotaOk();
    }

    public boolean isAvailable() {
        clearIfStale();
        return provider.isMonthlyQuotaOk();
    }

    public boolean isActive() {
        clearIfStale();
        return provider.isWeeklyQuotaOk();
    }

    public boolean isEnabled() {
        clearIfStale();
        return provider.isUnlimited();
    }

    public void storeLevel(int level) {
        SettingsCache.getInstance().loadSettings(level);
    }

    public int getLaunchCount() {
        return Prefs.getPreferences().getInt("", 0);
    }

    public void incrementLaunchCount() {
        // Writes back one more than the value the matching getter returns.
        Prefs.editPreferences().putInt("", getLaunchCount() + 1).apply();
    }

    public int getStopCount() {
        return Prefs.getPreferences().getInt("", 0);
    }

    public void incrementStopCount() {
        Prefs.editPreferences().putInt("", getStopCount() + 1).apply();
    }

    public int getErrorCount() {
        return Prefs.getPreferences().getInt("", 0);
    }

    public void incrementErrorCount() {
        Prefs.editPreferences().putInt("", getErrorCount() + 1).apply();
    }

    public int getPauseCount() {
        return Prefs.getPreferences().getInt("", 0);
    }

    public void incrementPauseCount() {
        Prefs.editPreferences().putInt("", getPauseCount() + 1).apply();
    }

    public int getResumeCount() {
        return Prefs.getPreferences().getInt("", 0);
    }

    public void incrementResumeCount() {
        Prefs.editPreferences().putInt("", getResumeCount() + 1).apply();
    }
}

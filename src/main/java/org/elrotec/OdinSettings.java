/*
 * Typed, bounded settings keyed by short config keys. Each getter fetches the IOdinConfig from the
 * ConfigProvider singleton on every call, so a changed config takes effect without caching. When
 * there is no provider or no config, the default is used. Integer and duration values are then
 * clamped to the setting's bounds, and durations are converted from their own TimeUnit only after
 * clamping.
 */
package org.elrotec;

import anticheat.ConfigProvider;

import java.util.concurrent.TimeUnit;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;

// Settings read from the host's IOdinConfig, falling back to defaults and clamped to their bounds.
public class OdinSettings {

    /**
     * A bounded integer setting; the bounds are inclusive and also apply to the default.
     */
    public static class IntConfig {

        private final String key;
        private final int minValue;
        private final int maxValue;
        private final int defaultValue;

        IntConfig(String key, int minValue, int maxValue, int defaultValue) {
            this.key = key;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.defaultValue = defaultValue;
        }

        public int getValue() {
            ConfigProvider provider = ConfigProvider.getInstance();
            int value = defaultValue;
            if (provider != null) {
                IOdinConfig config = provider.getOdinConfig();
                if (config != null) {
                    value = config.getIntConfigVal(key, defaultValue);
                }
            }
            // Clamping example for intSetting1 (range 1 to 10, default 2): a stored 25 returns 10,
            // a stored 0 returns 1, and no provider returns 2.
            if (value > maxValue) return maxValue;
            if (value < minValue) return minValue;
            return value;
        }
    }

    /**
     * An on/off setting stored as an integer; it is not clamped.
     */
    public static class BoolConfig {

        private final String key;
        private final boolean defaultValue;

        BoolConfig(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean isEnabled() {
            ConfigProvider provider = ConfigProvider.getInstance();
            boolean value = defaultValue;
            if (provider != null) {
                IOdinConfig config = provider.getOdinConfig();
                if (config != null) {
                    // The default is encoded as 1 or 0, and any nonzero stored value means true. A
                    // stored 5 is true and 0 is false. With AbstractOdinConfig, an unparsable
                    // value falls back to the encoded default.
                    value = (config.getIntConfigVal(key, defaultValue ? 1 : 0)) != 0 ? true : false;
                }
            }
            return value;
        }
    }

    /**
     * A bounded duration whose bounds and default are expressed in timeUnit.
     */
    public static class DurationConfig {

        private final String key;
        private final long minValue;
        private final long maxValue;
        private final long defaultValue;
        private final TimeUnit timeUnit;

        DurationConfig(String key, long minValue, long maxValue, long defaultValue, TimeUnit timeUnit) {
            this.key = key;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.defaultValue = defaultValue;
            this.timeUnit = timeUnit;
        }

        /**
         * The clamp is applied in the setting's own unit, before any conversion to seconds or
         * milliseconds.
         */
        private long resolveValue() {
            ConfigProvider provider = ConfigProvider.getInstance();
            long value = defaultValue;
            if (provider != null) {
                IOdinConfig config = provider.getOdinConfig();
                if (config != null) {
                    value = config.getLongConfigVal(key, defaultValue);
                }
            }
            if (value > maxValue) return maxValue;
            if (value < minValue) return minValue;
            return value;
        }

        /**
         * For durationSetting4 (10 to 1440 minutes), a stored 5 is clamped to 10 and returns 600
         * seconds; getMillis would return 600000.
         */
        public long getSeconds() {
            long value = resolveValue();
            return timeUnit.toSeconds(value);
        }

        public long getMillis() {
            long value = resolveValue();
            return timeUnit.toMillis(value);
        }
    }




    /**
     * Ranges from 0 to 30 minutes, so a stored 0 passes the clamp and both getters return 0.
     */
    public static DurationConfig durationSetting1 = new DurationConfig("Ca1U25K", 0, 30, 1, MINUTES);

    public static IntConfig intSetting1 = new IntConfig("SNcwwo", 1, 10, 2);

    /**
     * Defaults to 3 hours, so getMillis returns 10800000; the ceiling of 336 hours is two weeks.
     */
    public static DurationConfig durationSetting2 = new DurationConfig("FHpvxrg", 1, 336, 3, HOURS);

    public static DurationConfig durationSetting3 = new DurationConfig("uPWuBCq", 1, 48, 1, HOURS);

    public static DurationConfig durationSetting4 = new DurationConfig("kaUh2Aa", 10, 1440, 10, MINUTES);

    public static DurationConfig durationSetting5 = new DurationConfig("dPPXXF0", 30, 1440, 30, MINUTES);

    public static DurationConfig durationSetting6 = new DurationConfig("iHgjFJV", 0, 20, 3, MINUTES);

    public static DurationConfig durationSetting7 = new DurationConfig("yGQOylJ", 30, 1440, 30, MINUTES);

    public static DurationConfig durationSetting8 = new DurationConfig("3aACVzR", 60, 1440, 120, MINUTES);

    public static DurationConfig durationSetting9 = new DurationConfig("vV3LCn", 60, 1440, 120, MINUTES);

    /**
     * Ranges from 1 to 60 seconds, default 5, so getMillis returns 5000 by default.
     */
    public static DurationConfig durationSetting10 = new DurationConfig("OGzQ1g3", 1, 60, 5, SECONDS);

    public static DurationConfig durationSetting11 = new DurationConfig("ePbbWql", 30, 1440, 120, MINUTES);

    /**
     * Reads the same key as durationSetting11 but allows up to 2880 minutes, so a stored 2000
     * resolves to 1440 through setting 11 and to 2000 through this one.
     */
    public static DurationConfig durationSetting12 = new DurationConfig("ePbbWql", 30, 1440 * 2, 120, MINUTES);

    public static DurationConfig durationSetting13 = new DurationConfig("KPX8eR0", 30, 1440, 30, MINUTES);

    public static DurationConfig durationSetting14 = new DurationConfig("EHTzxNZ", 30, 1440, 60, MINUTES);

    public static DurationConfig durationSetting15 = new DurationConfig("5fMZDR", 30, 1440, 60, MINUTES);

    public static IntConfig intSetting2 = new IntConfig("9ClTjJ", 0, 100, 20);

    /**
     * The default of 8 * 60 is 480 minutes, which getSeconds turns into 28800.
     */
    public static DurationConfig durationSetting16 = new DurationConfig("UGO8kJS", 60, 1440, 8 * 60, MINUTES);

    public static DurationConfig durationSetting17 = new DurationConfig("1KXvDP", 30, 1440, 60, MINUTES);

    public static DurationConfig durationSetting18 = new DurationConfig("KGNh3LK", 30, 1440, 60, MINUTES);

    public static DurationConfig durationSetting19 = new DurationConfig("MgXAYu", 30, 1440, 30, MINUTES);

    public static DurationConfig durationSetting20 = new DurationConfig("m1N3Cn", 1, 168, 24, HOURS);

    /**
     * Ranges from 1 to 720 hours (24 * 30), with a default of 168 hours (24 * 7).
     */
    public static DurationConfig durationSetting21 = new DurationConfig("wGfToPf", 1, 24 * 30, 24 * 7, HOURS);

    /**
     * Both the floor and the default are 5 seconds, so a stored value below 5 still gives 5.
     */
    public static DurationConfig durationSetting22 = new DurationConfig("RPgke3F", 5, 3600, 5, SECONDS);

    public static DurationConfig durationSetting23 = new DurationConfig("8HRL15f", 1, 60, 3, MINUTES);

    public static IntConfig intSetting3 = new IntConfig("6HQfLlg", 1, 100, 3);

    public static DurationConfig durationSetting24 = new DurationConfig("CGSXdnQ", 10, 60, 30, MINUTES);

    public static DurationConfig durationSetting25 = new DurationConfig("hXJOLo", 30, 1440, 30, MINUTES);

    public static DurationConfig durationSetting26 = new DurationConfig("NgGpLh", 1, 168, 3, HOURS);

    public static DurationConfig durationSetting27 = new DurationConfig("OaNJ2Em", 1, 24 * 7, 24, HOURS);

    /**
     * Ranges from 100 to 1000000, default 10000; a stored 50 returns 100.
     */
    public static IntConfig intSetting4 = new IntConfig("rPwttqU", 100, 1000000, 10000);

    public static IntConfig intSetting5 = new IntConfig("qPwTdml", 0, 1000, 100);

    public static IntConfig intSetting6 = new IntConfig("BaATGH3", 0, 1000, 10);

    public static IntConfig intSetting7 = new IntConfig("vvPhrb", 0, 1000, 100);

    public static IntConfig intSetting8 = new IntConfig("AGlUoXM", 0, 1000, 10);

    public static DurationConfig durationSetting28 = new DurationConfig("ZaKrpOE", 30, 1440, 8 * 60, MINUTES);

    /**
     * Ranges from 0 to 1024 * 100, which is 102400, with a default of 1; intSetting10 has the same
     * range.
     */
    public static IntConfig intSetting9 = new IntConfig("A52Zuj", 0, 1024 * 100, 1);

    public static IntConfig intSetting10 = new IntConfig("mPQItfY", 0, 1024 * 100, 1);

    /**
     * Every flag here defaults to true, so each one is enabled unless the config supplies a stored
     * 0.
     */
    public static BoolConfig flagSetting1 = new BoolConfig("pHgEUKQ", true);

    public static BoolConfig flagSetting2 = new BoolConfig("fPQVIFI", true);

    public static BoolConfig flagSetting3 = new BoolConfig("9wt3SF", true);

    public static BoolConfig flagSetting4 = new BoolConfig("zaZSjIj", true);

    public static BoolConfig flagSetting5 = new BoolConfig("badOZEH", true);

    public static BoolConfig flagSetting6 = new BoolConfig("fPXu7aX", true);

    public static BoolConfig flagSetting7 = new BoolConfig("APQlxpe", true);

    public static BoolConfig flagSetting8 = new BoolConfig("PaqbbUA", true);

    public static BoolConfig flagSetting9 = new BoolConfig("UHnzpfL", true);

    public static BoolConfig flagSetting10 = new BoolConfig("PaGpJVt", true);

    public static BoolConfig flagSetting11 = new BoolConfig("lHq0oYv", true);

    public static BoolConfig flagSetting12 = new BoolConfig("TPKT9Ir", true);

    public static BoolConfig flagSetting13 = new BoolConfig("wBkXNW", true);

    public static BoolConfig flagSetting14 = new BoolConfig("kH0E52R", true);

    public static BoolConfig flagSetting15 = new BoolConfig("KaI8efX", true);

    public static BoolConfig flagSetting16 = new BoolConfig("zPXq8k1", true);

    public static BoolConfig flagSetting17 = new BoolConfig("rxx43d", true);

    public static BoolConfig flagSetting18 = new BoolConfig("9Hg5llw", true);

}

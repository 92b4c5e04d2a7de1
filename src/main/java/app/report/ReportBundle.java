/*
 * Groups one report's data into three holders: request parameters, device facts and report
 * metadata. DeviceInfo and ReportParams fields are final once built, while ReportMeta fields and
 * the bundle's three references can be reassigned.
 */
package app.report;

import android.content.Context;

import java.util.List;

import app.adinfo.MccCountry;

public class ReportBundle {


    /**
     * Public and not final, so callers may swap any of the three parts after construction.
     */
    public ReportParams params;
    public DeviceInfo deviceInfo;
    public ReportMeta meta;

    public ReportBundle(ReportParams params, DeviceInfo deviceInfo, ReportMeta meta) {
        this.params = params;
        this.deviceInfo = deviceInfo;
        this.meta = meta;
    }

    public static class DeviceInfo {

        public final String release;
        public final String buildId;
        public final int sdkVersion;
        public final String serial;
        public final String simState;
        public final String abi;
        public final String brand;
        public final String model;
        public final String timezone;

        /**
         * Raw List, so the element type is not checked by the compiler.
         */
        public final List sensors;
        public final String carrier;
        public final long totalMemory;
        public final long freeMemory;
        public final short batteryLevel;
        public final String network;


        /**
         * Parameter order differs from field order, and many neighbours share a type (String,
         * long), so swapped arguments compile without error.
         */
        public DeviceInfo(
                String brand,
                String model,
                String buildId,
                String release,
                int sdkVersion,
                String abi,
                String serial,
                String simState,
                long freeMemory,
                long totalMemory,
                short batteryLevel,
                List sensors,
                String timezone,
                String carrier,
                String network) {
            this.brand = brand;
            this.abi = abi;
            this.model = model;
            this.buildId = buildId;
            this.release = release;
            this.sdkVersion = sdkVersion;
            this.serial = serial;
            this.simState = simState;
            // Both memory values are longs, passed as freeMemory before totalMemory; reversing
            // them goes unnoticed by the compiler.
            this.totalMemory = totalMemory;
            this.freeMemory = freeMemory;
            this.sensors = sensors;
            this.timezone = timezone;
            this.batteryLevel = batteryLevel;
            this.carrier = carrier;
            this.network = network;
        }


    }

    public static class ReportParams {


        public final long timestamp;

        public final String appVersion;

        public final int width;
        public final int height;
        public final int density;
        public final String locale;

        public final boolean rooted;
        public final boolean emulator;
        public final long uptime;
        public final String sessionId;
        public final String channel;
        public final String token;
        public final String userAgent;
        public final String appId;
        public final String sign;
        /**
         * Package-private and not taken from any argument; it is filled inside the constructor.
         */
        final String hash;
        public final boolean debug;
        public final byte logLevel;
        public final byte flag;
        public final short retries;


        /**
         * The context argument is neither stored nor used by this constructor.
         */
        public ReportParams(Context context,String appId, String appVersion, boolean debug, byte logLevel, byte flag,
            String channel, String userAgent, String token, long timestamp, short retries, int width, int height, int density,
            String locale, boolean rooted, boolean emulator, long uptime, String sessionId,String sign) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.debug = debug;
            this.logLevel = logLevel;
            this.flag = flag;
            this.channel = channel;
            this.userAgent = userAgent;
            this.token = token;
            this.timestamp = timestamp;
            this.retries = retries;
            this.width = width;
            this.height = height;
            this.density = density;
            this.locale = locale;
            this.rooted = rooted;
            this.emulator = emulator;
            this.uptime = uptime;
            this.sessionId = sessionId;
            this.sign = sign;
            // The SIM operator value is read once here, so later changes do not reach an existing
            // instance.
            hash = MccCountry.cachedSimOperator();
        }


    }

    /**
     * Fields are mutable, unlike the other two holders.
     */
    public static class ReportMeta {
        public String name;
        public boolean enabled;
        public boolean compressed;
        public int level;

        public ReportMeta(String name, boolean enabled, boolean compressed, int level) {
            this.name = name;
            this.enabled = enabled;
            this.compressed = compressed;
            this.level = level;
        }
    }

}

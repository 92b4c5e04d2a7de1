/*
 * Puts this device into a stable bucket from 1 to value, computed from the CRC32 of
 * AppInfo.getDeviceName() and cached per value. It then reports whether that bucket lies inside
 * [rangeStart, rangeEnd]. isInSample applies this as a percentage, with buckets 1 to 100.
 */
package app.adinfo;

import android.content.Context;

import app.stats.AppInfo;

import java.util.HashMap;
import java.util.zip.CRC32;

public abstract class RangeSampler {
    private static HashMap sampleCache = new HashMap(4);

    public static boolean isInSampleRange(Context context, int rangeStart, int rangeEnd, int value) {
        // rangeEnd is clamped to 0..100 before validation, so 150 with value 100 becomes 100 and
        // passes.
        if (rangeEnd < 0) {
            rangeEnd = 0;
        } else if (rangeEnd > 100) {
            rangeEnd = 100;
        }

        // Other bad inputs throw IllegalArgumentException. Examples: value 0, a negative
        // rangeStart, rangeStart above the clamped rangeEnd, or rangeEnd 50 with value 10.
        if (value > 0 && rangeStart >= 0 && rangeEnd >= 0 && rangeStart <= value && rangeEnd <= value && rangeStart <= rangeEnd) {
            // rangeEnd 0 selects no device, because buckets start at 1.
            if (rangeEnd == 0) {
                return false;
            } else {
                String key = "" + value;
                Integer cachedId = (Integer) sampleCache.get(key);
                int id;
                if (cachedId == null) {
                    // Stable bucket in [1, value] derived from the device name
                    CRC32 crc = new CRC32();
                    crc.update(AppInfo.getDeviceName().getBytes());
                    // The CRC is between 0 and 2^32-1, so the remainder is non-negative and below
                    // value. Example: CRC 1234 with value 100 gives 1234 % 100 + 1 = 35.
                    id = (int) (crc.getValue() % (long) value) + 1;
                    sampleCache.put(key, id);
                } else {
                    id = cachedId;
                }

                return id > 0 && id >= rangeStart && id <= rangeEnd;
            }
        } else {
            throw new IllegalArgumentException("value must [0-" + value + "] and rangeStart must <= rangeEnd." + "rangeStart=" + rangeStart + ",rangeEnd=" + rangeEnd);
        }
    }

    public static boolean isInSample(Context context, int rangeEnd) {
        // rangeEnd 10 selects the devices whose bucket is 1 to 10 out of 100.
        return isInSampleRange(context, 0, rangeEnd, 100);
    }
}

package app.adinfo;

import android.content.Context;

import app.stats.AppInfo;

import java.util.zip.CRC32;

/**
 * Staged rollout by device: each device falls in a fixed bucket 1..1000 taken from its device id,
 * and is in a rollout of weight w (per mille) when its bucket is at most w.
 */
public abstract class RolloutBucketing {

    public static boolean isInPercent(Context context, int weight) {
        CRC32 crc = new CRC32();
        crc.update(String.valueOf(AppInfo.getDeviceName()).getBytes());
        int bucket = (int) (crc.getValue() % 1000L) + 1;
        return bucket <= weight;
    }
}

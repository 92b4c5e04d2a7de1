/*
 * Serializes device and app details into a binary record for a request of type byte 7. getPayload
 * first creates each nested value in the writer (locale, network, package, device, tracked ids,
 * build strings) and keeps the returned offsets. It then passes those offsets, with plain numbers
 * such as install times, SDK level and network type, to EventRecordWriter. Finally it finishes the
 * buffer and returns its bytes.
 */
package app.telemetry;

import app.flatbuf.BinaryWriter;

import app.adinfo.PackageUtils;
import app.auth.TokenCache;
import app.network3.NetworkUtils;
import app.stats.AppInfo;
import app.telemetry2.DeviceUtils;

import android.content.Context;
import android.os.Build;

public final class DeviceInfoProvider extends CloudRequestHandler {
    public static final Sentinel marker = new Sentinel((byte) 0);

    public static final class Sentinel {
        private Sentinel() {
        }

        public Sentinel(byte b) {
            this();
        }
    }

    public DeviceInfoProvider(Context context, TokenCache tokenCache) {
        // The tag "AC" and the token cache are handed to CloudRequestHandler.
        super(context, "AC", tokenCache);
    }

    @Override // app.telemetry.CloudRequestHandler
    public final byte getTypeByte() {
        return (byte) 7;
    }

    @Override // app.telemetry.CloudRequestHandler
    protected final byte[] getPayload() {
        BinaryWriter binaryWriter = new BinaryWriter();
        int localeParam = getLocaleParam(binaryWriter);
        short timeoutMinutes = getTimeoutMinutes();
        int networkTypeParam = getNetworkTypeParam(binaryWriter);
        int packageParam = getPackageParam(binaryWriter);
        int buildCode = AppInfo.getBuildCode();
        int deviceParam = getDeviceParam(binaryWriter);
        long firstInstallTime = PackageUtils.getFirstInstallTime(getContext());
        long lastUpdateTime = PackageUtils.getLastUpdateTime(getContext());
        int[] trackedIdsParam = CloudRequestHandler.getTrackedIdsParam(binaryWriter);
        // Without tracked ids, offset 0 is passed in place of a vector.
        int createIntVector = trackedIdsParam != null ? IntVectorWriter.createIntVector(binaryWriter, trackedIdsParam) : 0;
        byte networkType = NetworkUtils.getNetworkType(getContext());
        int createString = binaryWriter.createString(Build.BRAND);
        int createString2 = binaryWriter.createString(Build.MANUFACTURER);
        int createString3 = binaryWriter.createString(Build.MODEL);
        // The last string slot always gets an empty string rather than being left out.
        int createString4 = binaryWriter.createString("");
        // The getOsParam, getConnectionParam, getAdvertisingIdParam and getCarrierParam calls in
        // this argument list run left to right before writeEventRecord starts, so their values are
        // also in the writer before the record is written.
        int writeEventRecord = EventRecordWriter.writeEventRecord(binaryWriter, localeParam, System.currentTimeMillis(), timeoutMinutes, getOsParam(binaryWriter), networkTypeParam, packageParam, buildCode, deviceParam, firstInstallTime, lastUpdateTime, createIntVector, getConnectionParam(binaryWriter), Build.VERSION.SDK_INT, networkType, getAdvertisingIdParam(binaryWriter), getCarrierParam(binaryWriter), createString, createString2, createString3, createString4);
        // sizedByteArray is taken after finish, which makes this record the root.
        binaryWriter.finish(writeEventRecord);
        return binaryWriter.sizedByteArray();
    }
}

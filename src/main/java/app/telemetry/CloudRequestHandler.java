package app.telemetry;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

import app.adinfo.AdvertisingIdConnection;
import app.adinfo.MccCountry;
import app.auth.TokenCache;
import app.flatbuf.BinaryWriter;
import app.network3.NetworkUtils;
import app.report.DeflatedReportBody;
import app.stats.AppInfo;

/**
 * A request of the cloud-config SDK: the payload a subclass builds, framed by DeflatedReportBody
 * (type byte, length, CRC32, raw deflate XORed with the flag byte) and posted to the cloud server
 * for the timed task that sends it. The param writers put the device facts into the payload as
 * strings and return their offsets (0 when the fact is unknown).
 */
public abstract class CloudRequestHandler extends DeflatedReportBody {
    static final String SERVER_URL = "https://s.backend.example/v1/cloud/check";

    protected final TokenCache task;

    public CloudRequestHandler(Context context, String id, TokenCache task) {
        super(context, id);
        this.task = task;
    }

    @Override
    public byte getFlagByte() {
        return (byte) 0x7F;
    }

    @Override
    public String getServerUrl() {
        return SERVER_URL;
    }

    private static int string(BinaryWriter writer, String value) {
        return value == null ? 0 : writer.createString(value);
    }

    protected final int getLocaleParam(BinaryWriter writer) {
        return string(writer, Locale.getDefault().toString());
    }

    /** The device's time zone offset from UTC, in minutes. */
    protected final short getTimeoutMinutes() {
        return (short) (TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
    }

    protected final int getOsParam(BinaryWriter writer) {
        return string(writer, Build.VERSION.RELEASE);
    }

    /** The operator (MCC+MNC) of the network the device is on. */
    protected final int getNetworkTypeParam(BinaryWriter writer) {
        return string(writer, MccCountry.cachedNetworkOperator());
    }

    protected final int getPackageParam(BinaryWriter writer) {
        return string(writer, getContext().getPackageName());
    }

    protected final int getDeviceParam(BinaryWriter writer) {
        return string(writer, AppInfo.getDeviceName());
    }

    /** Ids of the configs this device already holds; none are kept as ints here, so the field is left out. */
    protected static int[] getTrackedIdsParam(BinaryWriter writer) {
        return null;
    }

    protected final int getConnectionParam(BinaryWriter writer) {
        return string(writer, NetworkUtils.isWifiConnected(getContext()) ? "wifi" : "mobile");
    }

    protected final int getAdvertisingIdParam(BinaryWriter writer) {
        return string(writer, AdvertisingIdConnection.advertisingId);
    }

    /** The SIM's operator (MCC+MNC). */
    protected final int getCarrierParam(BinaryWriter writer) {
        return string(writer, MccCountry.cachedSimOperator());
    }
}

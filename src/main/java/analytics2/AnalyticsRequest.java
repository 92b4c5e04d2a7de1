package analytics2;

import android.content.Context;
import android.text.TextUtils;

import app.analytics5.ConfigProxy;
import app.report.DeflatedReportBody;
import app.telemetry2.DeviceUtils;

import com.google.flatbuffers.FlatBufferBuilder;

import j.g.z.A;

import java.util.List;

/**
 * Upload body of the pb/ab channels: a FlatBuffer of the batch (client token, channel, app
 * version, events), raw-deflated and XORed by DeflatedReportBody, posted to the config's server
 * URL.
 *
 * Root table: 0 token (string), 1 channel (int), 2 version code (int), 3 version name (string),
 * 4 events (vector of tables). Event table: 0 en (int), 1 mn (string), 2 et (long), 3 nt (int),
 * 4 vc (int), 5 vn (string), 6 ci (string), 7 ev (string: Base64 of the deflated JSON bundle).
 */
public class AnalyticsRequest extends DeflatedReportBody {
    private final ConfigProxy config;
    private final BundleEventList eventList;
    private final int channel;

    public AnalyticsRequest(Context context, ConfigProxy config, BundleEventList eventList, int channel) {
        super(context, "alex_events");
        this.config = config;
        this.eventList = eventList;
        this.channel = channel;
    }

    /** For bodies of the same frame (key 0x7F, type 1) that write their own payload and URL. */
    protected AnalyticsRequest(Context context, String id) {
        super(context, id);
        this.config = null;
        this.eventList = null;
        this.channel = 0;
    }

    @Override
    protected byte[] getPayload() {
        FlatBufferBuilder builder = new FlatBufferBuilder(1024);
        List entries = eventList.getEntries();
        int[] events = new int[entries.size()];
        for (int i = 0; i < events.length; i++) {
            A event = (A) entries.get(i);
            int mn = builder.createString(orEmpty(event.getMN()));
            int vn = builder.createString(orEmpty(event.getVN()));
            int ci = builder.createString(orEmpty(event.getCI()));
            int ev = builder.createString(orEmpty(event.getEV()));
            builder.startTable(8);
            builder.addLong(2, event.getET(), 0L);
            builder.addOffset(7, ev, 0);
            builder.addOffset(6, ci, 0);
            builder.addOffset(5, vn, 0);
            builder.addInt(4, event.getVC(), 0);
            builder.addInt(3, event.getNT(), 0);
            builder.addOffset(1, mn, 0);
            builder.addInt(0, event.getEN(), 0);
            events[i] = builder.endTable();
        }
        int eventVector = builder.createVectorOfTables(events);
        int token = builder.createString(orEmpty(eventList.getToken()));
        int versionName = builder.createString(orEmpty(config != null ? config.getVersionName() : null));
        builder.startTable(5);
        builder.addOffset(4, eventVector, 0);
        builder.addOffset(3, versionName, 0);
        builder.addInt(2, config != null ? config.getVersionCode() : 0, 0);
        builder.addInt(1, channel, 0);
        builder.addOffset(0, token, 0);
        builder.finish(builder.endTable());
        return builder.sizedByteArray();
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    @Override
    public byte getFlagByte() {
        return (byte) 0x7F;
    }

    @Override
    public byte getTypeByte() {
        return (byte) 1;
    }

    @Override
    public String getServerUrl() {
        String url = config != null ? config.getServerUrl() : null;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return DeviceUtils.buildUrl(getContext(), url);
    }
}

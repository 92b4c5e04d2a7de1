/*
 * Sends a device binding request. The push registration id, app id, channel, platform, optional
 * client id, start time and an ext query are put into JSON. That JSON is passed through
 * HexCodec.encrypt with a constant key, then hex-encoded and URL-encoded to form the body. The
 * public constructors fill in the app id, platform and url, and choose umeng or jpush as the
 * channel.
 */
package net.rentarex;

import android.content.Context;

import app.adinfo.HexCodec;
import app.adinfo.Md5Hashes;

import app.stats.AppInfo;

import elbeLia.ErrorListener;
import elbeLia.ResultListener;

import jaltaRio.PushConfig;
import jaltaRio.PushConfigReader;
import jaltaRio.PushManager;
import jaltaRio.PushUrls;

import network.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBindRequest extends CallbackRequest {

    private String clientId;

    private int appId;

    private String registrationId;

    /**
     * Push channel name, umeng or jpush when set by the public constructors. It is also copied
     * into the extras.
     */
    private String sp;

    private String platform;


    private DeviceBindRequest(Context context, String clientId, String registrationId, int appId, String sp, String platform, String pushUrl, ResultListener callback, ErrorListener errorListener) {
        super(context, 1, pushUrl, callback, errorListener);
        this.registrationId = registrationId;
        this.appId = appId;
        this.clientId = clientId;
        this.sp = sp;
        this.platform = platform;
        // The registration id and channel are copied into the extras under status keys, so they
        // travel with the request.
        getExtras().putString("status_key_conn", this.registrationId);
        getExtras().putString("status_key_sp", this.sp);
    }

    public static String channelName(boolean useJpush) {
        return useJpush ? "jpush" : "umeng";
    }

    @Override
    public byte[] buildBody() {
        JSONObject jsonObject = new JSONObject();
        PushConfig pushConfig = PushManager.getConfig();
        try {
            jsonObject.put("registrationId", this.registrationId);
            jsonObject.put("appId", String.valueOf(this.appId));
            jsonObject.put("sp", this.sp);
            jsonObject.put("platform", this.platform);
            // putOpt leaves clientId out of the JSON when it is null.
            jsonObject.putOpt("clientId", this.clientId);
            // The start time is fixed on first use, so a rebuilt body carries the same timestamp.
            long startTime = getStartTime();
            jsonObject.put("timestamp", startTime);
            jsonObject.put("ext", QueryBuilder.buildQuery(AppInfo.getContext(), String.valueOf(pushConfig.getSenderId())));
        } catch (JSONException e) {
            // ignored
        }
        String str = jsonObject.toString();
        String signKey = Md5Hashes.getConstantString();
        // The JSON text goes through HexCodec.encrypt with the constant string key, and
        // HexCodec.encode then turns the resulting bytes into text before URL encoding.
        byte[] md5Hash = HexCodec.encrypt(str, signKey);
        String input = HexCodec.encode(md5Hash);
        String text = "";
        try {
            // If UTF-8 were unsupported, text would stay empty, giving an empty body rather than
            // the {} fallback.
            text = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] binBody = null;
        try {
            binBody = text.getBytes(getCharset());
        } catch (Exception ignored) {
            // ignored
        }
        // binBody is null only when the charset conversion fails. The {} fallback then uses the
        // platform default charset.
        if (binBody == null) {
            binBody = "{}".getBytes();
        }
        return binBody;
    }

    @Override
    protected String getEncoding() {
        // A non-empty encoding makes getBody compress this body and makes getHeaderMap add the
        // encoding headers.
        return "gzip";
    }

    public DeviceBindRequest(Context context, String clientId, String registrationId, ResultListener resultListener, ErrorListener errorlistener) {
        this(context, clientId, registrationId, PushConfigReader.getConfigInt(), "umeng", "android", PushUrls.getPushUrl() + "api/binddevice", resultListener, errorlistener);
    }

    /**
     * Passing jpush as true selects the jpush channel. Passing false selects umeng, like the other
     * public constructor.
     */
    public DeviceBindRequest(Context context, String clientId, String registrationId, ResultListener resultListener, ErrorListener errorListener, boolean jpush) {
        this(context, clientId, registrationId, PushConfigReader.getConfigInt(), channelName(jpush), "android", PushUrls.getPushUrl() + "api/binddevice", resultListener, errorListener);
    }
}

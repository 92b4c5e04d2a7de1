package app.keyword.net;

import android.content.Context;

import analytics2.AnalyticsRequest;
import app.keyword.KeywordConfig;
import app.prefs.PrefsClient;
import app.stats.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The keyword fetch: a JSON description of the app and the list it already holds (token and CRC32
 * kept in loki_zc_pref), in AnalyticsRequest's frame (raw-deflated, XORed with 0x7F, type 1),
 * posted to the keyword server.
 */
public class KeywordRequestSource extends AnalyticsRequest {
    static final String SERVER_URL = "https://s.backend.example/v1/keywords";

    private final KeywordConfig config;

    public KeywordRequestSource(Context context, KeywordConfig config) {
        super(context, "loki_keywords");
        this.config = config;
    }

    @Override
    protected byte[] getPayload() {
        Context context = getContext();
        JSONObject root = new JSONObject();
        try {
            root.put("token", PrefsClient.getString5(context, "loki_zc_pref", "n_token", ""));
            root.put("crc32", PrefsClient.getInt4(context, "loki_zc_pref", "n_key_word_crc32", 0));
            root.put("pkg", context.getPackageName());
            root.put("vc", AppInfo.getBuildCode());
            root.put("client_id", AppInfo.getDeviceName());
            root.put("channel", AppInfo.getChannelName());
            if (config != null) {
                root.put("vn", config.getVersion());
                root.put("name", config.getDisplayName());
                root.put("keywords", config.getKeywordsJson());
                root.put("debug", config.isDebug());
                root.put("emulator", config.isEmulator());
                root.put("fake_ip", config.getFakeIp());
            }
        } catch (JSONException e) {
        }
        return root.toString().getBytes();
    }

    @Override
    public String getServerUrl() {
        return SERVER_URL;
    }
}

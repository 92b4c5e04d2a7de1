package app.config3;

import org.json.JSONObject;

/**
 * One entry of the update list the update server answers, as it was received.
 */
public class ProcessInfo {
    public String pkg;
    public String channel;
    public int versionCode;
    public String source;
    public int flags;
    public String hash;
    public String fileUrl;
    public String fallbackUrl;
    public String intentUri;
    public String image;
    public String description;
    public String title;
    public String message;
    public String icon;
    public String referrer;
    public String md5;
    public String label;
    public String button;
    public int revision;
    public long timestamp;

    public static ProcessInfo fromJson(JSONObject o) {
        ProcessInfo p = new ProcessInfo();
        p.pkg = o.optString("pkg", null);
        p.channel = o.optString("channel", null);
        p.versionCode = o.optInt("vc", 0);
        p.source = o.optString("source", null);
        p.flags = o.optInt("flags", 0);
        p.hash = o.optString("hash", null);
        p.fileUrl = o.optString("file_url", null);
        p.fallbackUrl = o.optString("fallback_url", null);
        p.intentUri = o.optString("intent_uri", null);
        p.image = o.optString("image", null);
        p.description = o.optString("desc", null);
        p.title = o.optString("title", null);
        p.message = o.optString("message", null);
        p.icon = o.optString("icon", null);
        p.referrer = o.optString("referrer", null);
        p.md5 = o.optString("md5", null);
        p.label = o.optString("label", null);
        p.button = o.optString("button", null);
        p.revision = o.optInt("revision", 0);
        p.timestamp = o.optLong("ts", 0L);
        return p;
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("pkg", pkg).put("channel", channel).put("vc", versionCode).put("source", source)
                    .put("flags", flags).put("hash", hash).put("file_url", fileUrl).put("fallback_url", fallbackUrl)
                    .put("intent_uri", intentUri).put("image", image).put("desc", description).put("title", title)
                    .put("message", message).put("icon", icon).put("referrer", referrer).put("md5", md5)
                    .put("label", label).put("button", button).put("revision", revision).put("ts", timestamp);
        } catch (Exception e) {
        }
        return o;
    }
}

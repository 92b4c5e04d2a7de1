/*
 * Serves a byte array and a text value that reload rebuilds together from an asset table, falling
 * back to the SDK's ReportConfig. getBytes and getText share one load timestamp, so a reload for
 * either one refreshes both. Non-empty table fields take priority. Otherwise the text is the
 * config channel id, or a mode-dependent prefix, followed by the user id, and the bytes are the
 * Base64-decoded custom device id.
 */
package app.activation2;

import android.text.TextUtils;
import android.util.Base64;

import app.adinfo.NibbleCodec;

import app.asset.AssetLoader;
import app.schema2.StringPairTable;
import app.stats.AppInfo;
import app.stats2.ReportConfig;

import java.nio.ByteBuffer;

public class CachedConfig {
    private static final String fileName = NibbleCodec.toSwappedString(new byte[]{});
    private static final String channelPrefix = NibbleCodec.toSwappedString(new byte[]{});
    private static final String fallbackPrefix = NibbleCodec.toSwappedString(new byte[]{});
    /**
     * Cache lifetime in milliseconds, compared with a strict greater-than, so a value exactly
     * 15000 ms old still counts as fresh.
     */
    private static final long ttl = 15000;
    /**
     * Starts at 0, so the first getter call sees a huge elapsed time and reloads.
     */
    private long loadedAt = 0;
    private String cachedText = null;
    private byte[] cachedBytes = null;

    private void reload() {
        ByteBuffer rawData = AssetLoader.load(AppInfo.getContext(), fileName);
        StringPairTable table = null;
        if (rawData != null) {
            table = StringPairTable.getRootAs(rawData);
        }

        String encodedBytes = null;
        String displayName = null;

        if (table != null) {
            displayName = table.getString4();
            encodedBytes = table.getString6();
        }

        ReportConfig config = SdkCore.getInstance().getConfig();

        if (TextUtils.isEmpty(displayName)) {
            String channelId = config.getChannelId();
            if (!TextUtils.isEmpty(channelId)) {
                displayName = channelId + config.getUserId();
            } else {
                String prefix = AppInfo.isTestMode() ? channelPrefix : fallbackPrefix;
                displayName = prefix + config.getUserId();
            }
        }

        if (TextUtils.isEmpty(encodedBytes)) {
            String customId = config.getCustomDeviceId();
            encodedBytes = TextUtils.isEmpty(customId) ? "" : customId;
        }

        this.cachedText = displayName;
        // With no table bytes and no custom device id, the empty input decodes to a zero-length
        // array, so cachedBytes is non-null after any reload.
        this.cachedBytes = Base64.decode(encodedBytes, Base64.NO_WRAP);
        this.loadedAt = System.currentTimeMillis();
    }

    public byte[] getBytes() {
        long elapsed = System.currentTimeMillis() - this.loadedAt;
        // A negative elapsed time, such as after the clock moves back, is treated as stale. For
        // example, loadedAt 10000 and now 9000 forces a reload.
        byte[] result = (elapsed < 0 || elapsed > ttl) ? null : this.cachedBytes;
        if (result == null) {
            reload();
            result = this.cachedBytes;
        }
        return result;
    }

    public String getText() {
        long elapsed = System.currentTimeMillis() - this.loadedAt;
        String result = (elapsed < 0 || elapsed > ttl) ? "" : this.cachedText;
        // Unlike getBytes, an empty cached text also triggers a reload, so a blank value is
        // reloaded on every call.
        if (TextUtils.isEmpty(result)) {
            reload();
            result = this.cachedText;
        }
        return result;
    }
}

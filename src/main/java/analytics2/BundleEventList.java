package analytics2;

import java.util.List;

/**
 * One upload batch of Alex events (at most 100) with the client token it is sent under; the
 * status parser marks it uploaded.
 */
public class BundleEventList implements SimplifyConfig {
    private final List entries;
    private final Object extra;
    private final String token;
    private final int version;
    private volatile boolean uploaded;

    public BundleEventList(List entries, Object extra, String token, int version) {
        this.entries = entries;
        this.extra = extra;
        this.token = token;
        this.version = version;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public byte getFlag() {
        return 0;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public List getEntries() {
        return entries;
    }

    @Override
    public boolean isEnabled() {
        return entries != null && !entries.isEmpty();
    }

    @Override
    public void onUploadSuccess() {
        uploaded = true;
    }

    public boolean isUploaded() {
        return uploaded;
    }
}

/*
 * Shared base for report interceptors. It resolves and checks the target URL, applies optional
 * common headers and wraps chain failures in IOException. It also tracks an active flag:
 * addHeaders sets it and finish clears it, so isActive is true only between those two calls.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import app.core2.BitFlags;
import app.core2.ConfigManager;
import app.core2.HeaderApplier;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseReportInterceptor implements ReportInterceptor {

    private boolean active;
    private String url;
    private ConfigManager callback;
    private BitFlags resolver;

    public BaseReportInterceptor() {
    }

    @Override
    public String getTag() {
        return null;
    }

    public final boolean isActive() {
        return active;
    }

    protected BitFlags createDefaultResolver() {
        return BitFlags.EMPTY;
    }

    public final BitFlags getResolver() {
        // The resolver is cached after the first call, so createDefaultResolver runs once per
        // instance unless it returns null.
        if (resolver == null && (resolver = createDefaultResolver()) == null) {
            // createDefaultResolver() 返回为空则用 EMPTY 做默认值
            resolver = BitFlags.EMPTY;
        }
        return resolver;
    }

    protected long getFlags() {
        return 0L;
    }

    public final HttpUrl buildUrl() throws IOException {
        // The URL string is cached once it is non-empty, so buildBaseUrl is only called again
        // while it yields null or "".
        if (TextUtils.isEmpty(url)) {
            url = buildBaseUrl();
        }
        if (TextUtils.isEmpty(url)) {
            // An empty address means the subclass is set up wrongly, so it fails unchecked; an
            // unparsable address is raised as IOException below.
            throw new IllegalStateException("Url is empty");
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("Illegal url:" + url);
        }
        return httpUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (Exception exp) {
            throw new IOException(exp);
        }
    }

    protected ConfigManager getCallback() {
        return callback;
    }

    @Override
    public void setCallback(ConfigManager configManager) {
        this.callback = configManager;
    }

    @Override
    public void addHeaders(Context context, Request.Builder builder) {
        active = true;
        long flags = getFlags();
        // Only bit 0 selects the common headers. For example, flags 3 gives 3 & 1 = 1 and they are
        // applied; the default 0 skips them.
        if ((flags & 1L) == 1L) {
            HeaderApplier.applyHeaders(context, builder);
        }
        // Extras are added whether or not the header bit is set.
        addExtras(builder);
    }

    public void addExtras(Request.Builder builder) {}
    protected abstract String buildBaseUrl();

    @Override
    public final void finish() {
        active = false;
    }
}

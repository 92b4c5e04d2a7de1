/*
 * Base class for HTTP requests. It holds the url, the callbacks, a request code and a per-request
 * extras bundle. It builds headers from defaults plus the subclass's extra headers, and gets the
 * body from buildBody, compressing it when the subclass names an encoding. Subclasses supply
 * buildBody, getEncoding and getExtraHeaders.
 */
package net.rentarex;

import net.http.FlatBufferBuilder;
import net.http.FlatTable;
import app.account.UserAgent;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elbeLia.ErrorListener;
import elbeLia.ResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;

public abstract class HttpRequestBase {

    protected Context context = null;
    private String url = null;
    protected ResultListener callback = null;
    /**
     * -1 means no request code, and the constructor sets it to -1 again.
     */
    private int requestCode = -1;
    private boolean gzipEnabled = true;
    private ErrorListener errorListener = null;
    private Bundle extras = new Bundle();

    public HttpRequestBase(Context context, int method, String url,
                           ResultListener callback, ErrorListener errorListener) {
        setUrl(url);
        // Keeps the application context, so the request does not hold a reference to the context
        // that was passed in.
        this.context = context.getApplicationContext();
        setCallback(callback);
        setErrorListener(errorListener);
        setRequestCode(-1);
    }


    public int getRequestCode() {
        return this.requestCode;
    }

    /**
     * Converts the header map into OkHttp Headers and returns null for an empty map. Null or empty
     * names are skipped, and every value is cast to String.
     */
    public Headers getHeaders() {
        Map headerMap = getHeaderMap();
        if (headerMap != null && headerMap.size() > 0) {
            Set<String> itemKeys = headerMap.keySet();
            if (itemKeys != null && itemKeys.size() > 0) {
                Headers.Builder builder = new Headers.Builder();
                for (String key : itemKeys) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    builder.set(key, (String) headerMap.get(key));
                }
                return builder.build();
            }
        }
        return null;
    }

    protected abstract Map getExtraHeaders();

    public ErrorListener getErrorListener() {
        return this.errorListener;
    }

    public abstract byte[] buildBody();

    /**
     * Defaults are put first and getExtraHeaders is merged last, so a subclass header with the
     * same name overrides User-Agent or X-version. Content-Encoding is gzip whenever getEncoding
     * is non-empty, whatever name it returns.
     */
    public Map getHeaderMap() {
        Map map = new HashMap();
        map.put("User-Agent", UserAgent.getUserAgent());
        map.put("X-version", FlatBufferBuilder.getVersion());
        if (!TextUtils.isEmpty(getEncoding())) {
            map.put("Accept-Encoding", FlatTable.getAcceptEncoding());
            map.put("Content-Encoding", "gzip");
        }
        if (getExtraHeaders() != null) {
            map.putAll(getExtraHeaders());
        }
        return map;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public Bundle getExtras() {
        return this.extras;
    }

    public ResultListener getCallback() {
        return callback;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public boolean isGzipEnabled() {
        return this.gzipEnabled;
    }

    public String getCharset() {
        return "UTF-8";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * Compresses only when gzip is enabled and getEncoding is non-empty, using the compressor that
     * FlatTable.forEncoding returns for that name. For example, DeviceBindRequest returns gzip, so
     * its built body is compressed. buildBody runs again on every call.
     */
    public byte[] getBody() {
        byte[] res;
        if (!gzipEnabled || TextUtils.isEmpty(getEncoding())) {
            res = buildBody();
        } else {
            res = FlatTable.forEncoding(getEncoding()).compress(buildBody());
        }
        return res;
    }

    public String getUrl() {
        return url;
    }

    protected abstract String getEncoding();
}

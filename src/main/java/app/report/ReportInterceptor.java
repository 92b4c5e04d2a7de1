/*
 * Contract for an OkHttp interceptor that also builds its own report request: body preparation,
 * headers, URL, body attachment, a completion callback and an active flag closed by finish.
 */
package app.report;

import android.content.Context;

import java.io.IOException;

import app.core2.ConfigManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

public interface ReportInterceptor extends Interceptor {

    void prepareBody() throws IOException;

    void addHeaders(Context context, Request.Builder builder);

    String getTag();

    boolean isActive();

    String getBodyId();

    String getServerUrl();

    HttpUrl buildUrl() throws IOException;

    void attachBody(Request.Builder builder);

    void setCallback(ConfigManager configManager);

    void finish();
}

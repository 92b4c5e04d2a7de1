package app.odin.update;

import android.content.Context;
import android.text.TextUtils;

import anticheat.core.AppMonitor;
import anticheat.core.LogReporter;

import app.report3.RequestId;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one collector's upload; runs on EventHandler's thread when the request's delay is over.
 */
public final class UpdateLauncher {
    private static final MediaType BINARY = MediaType.parse("application/octet-stream");
    private static OkHttpClient client;

    private UpdateLauncher() {
    }

    public static void runUpdateCheck(Context context, RequestId requestId) {
        UpdateCheckTask task = requestId.getTask();
        String url = task.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        byte[] body = task.buildRequest(requestId.buildKey());
        if (body == null) {
            return;
        }
        boolean success = false;
        try {
            if (client == null) {
                client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build();
            }
            Request request = new Request.Builder().url(url).post(RequestBody.create(BINARY, body)).build();
            try (Response response = client.newCall(request).execute()) {
                success = response.isSuccessful();
                LogReporter.reportNotice(AppMonitor.getInstance(), "u_" + response.code());
            }
        } catch (Exception e) {
            LogReporter.reportThrowable(e);
        }
        task.finishRequest(success);
    }
}

package app.report;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import app.adinfo.AdvertisingIdConnection;
import app.oaid.OaidHelper;
import app.stats.AppInfo;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sends the activation report (device name, channel, GAID and, when asked, the OAID) to the
 * config's server URL, once per call, off the calling thread; with no URL nothing is sent.
 */
public abstract class ReportSender {
    public static void send(final boolean enabled, final boolean withOaid, final String serverUrl) {
        if (!enabled || TextUtils.isEmpty(serverUrl)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("device", AppInfo.getDeviceName());
                    body.put("channel", AppInfo.getChannelName());
                    body.put("gaid", AdvertisingIdConnection.advertisingId);
                    if (withOaid) {
                        body.put("oaid", OaidHelper.getOaid());
                    }
                    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build();
                    Request request = new Request.Builder().url(serverUrl)
                            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())).build();
                    Response response = client.newCall(request).execute();
                    response.close();
                } catch (Exception e) {
                }
            }
        }, "act_report").start();
    }
}

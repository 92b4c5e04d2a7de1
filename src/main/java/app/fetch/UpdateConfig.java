package app.fetch;

import android.content.Context;
import android.os.SystemClock;

import app.config3.BroadcastHelper;
import app.config3.ProcessInfo;
import app.notify.UpdateReceiver;
import app.settings.UpdateSettings;

import bolts.Task;

import com.nox.update.UpdateInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the update server for the offers of this app. The server answers {"code":0,"list":[...]};
 * an empty list means no update.
 */
public class UpdateConfig {
    /** The server has no update: error -1. */
    public static final int ERROR_NO_UPDATE = -1;
    /** The server could not be reached or answered wrongly: error 1. */
    public static final int ERROR_NETWORK = 1;

    public interface ConfigListener {
        /** object is the List of UpdateInfo offered (on success). */
        void onFetched(boolean hasUpdate, int error, Object object);
    }

    public void fetch(final Context context, final String trigger, final ConfigListener listener) {
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();
                int error;
                List<UpdateInfo> offers = null;
                try {
                    List<ProcessInfo> list = request(appContext, trigger);
                    BroadcastHelper.saveProcessInfos(appContext, list);
                    offers = new ArrayList<>();
                    for (ProcessInfo info : list) {
                        offers.add(new UpdateInfo(info));
                    }
                    error = offers.isEmpty() ? ERROR_NO_UPDATE : 0;
                } catch (Exception e) {
                    error = ERROR_NETWORK;
                }
                BroadcastHelper.sendResult(appContext, "manual".equals(trigger), error, SystemClock.elapsedRealtime() - start);
                final int result = error;
                final List<UpdateInfo> found = offers;
                // The listener runs on the main thread, as the update SDK's callbacks do.
                Task.call(new Callable<Void>() {
                    @Override
                    public Void call() {
                        listener.onFetched(result == 0, result, result == 0 ? found : null);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }, "nox-fetch").start();
    }

    private List<ProcessInfo> request(Context context, String trigger) throws Exception {
        UpdateSettings settings = UpdateReceiver.getInstance().getImageLoader();
        String url = settings == null ? new UpdateSettings() { }.getServerUrl() : settings.getServerUrl();
        JSONObject body = new JSONObject();
        body.put("pkg", context.getPackageName());
        body.put("vc", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        body.put("trigger", trigger);
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            JSONObject answer = new JSONObject(response.body().string());
            if (answer.optInt("code", -1) != 0) {
                throw new java.io.IOException("code " + answer.optInt("code", -1));
            }
            List<ProcessInfo> list = new ArrayList<>();
            JSONArray array = answer.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(ProcessInfo.fromJson(array.getJSONObject(i)));
            }
            return list;
        } finally {
            response.close();
        }
    }
}

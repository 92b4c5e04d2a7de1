package anticheat.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import anticheat.ConfigProvider;

import app.prefs2.PrefsStore;
import app.storage2.CacheDatabase;
import app.storage2.CacheItem;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.elrotec.IOdinConfig;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Odin's core, living in the process OdinService runs in: it holds the host's config (from the class
 * given to Odin.init), the record store and a worker thread, applies the commands EventDispatcher
 * forwards, and uploads what it recorded to the config's device URL when a report is asked for.
 * Record kinds: 1 activity flags, 2 touch traces, 3 collection requests, 21 log lines, 25 custom
 * records.
 */
public class AppMonitor {
    private static final AppMonitor instance = new AppMonitor();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private volatile Context context;
    private volatile IOdinConfig config;
    private volatile CacheDatabase database;
    private volatile Handler handler;
    private volatile boolean started = true;
    private OkHttpClient client;

    public static AppMonitor getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public IOdinConfig getConfig() {
        return config;
    }

    public Handler getHandler() {
        return handler;
    }

    public CacheDatabase getDatabase() {
        return database;
    }

    public boolean isEnabled() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * The first call sets Odin up: configClass is the IOdinConfig class given to Odin.init.
     */
    public synchronized void addTrackedActivity(Context context, Class configClass) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        if (configClass != null && IOdinConfig.class.isAssignableFrom(configClass)) {
            try {
                this.config = (IOdinConfig) configClass.newInstance();
            } catch (Exception e) {
                LogReporter.reportThrowable(e);
            }
        }
        ConfigProvider.getInstance().setOdinConfig(config);
        this.database = new CacheDatabase(this.context);
        HandlerThread thread = new HandlerThread("O_H");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    private void post(Runnable task) {
        Handler h = handler;
        if (h != null && started) {
            h.post(task);
        }
    }

    private void save(String text, int kind) {
        database.saveItem(text.getBytes(StandardCharsets.UTF_8), kind);
    }

    /**
     * Foreground (16) and background (32) flags from ActivityTracker.
     */
    public void dispatchFlag(final RiskFlag flag) {
        post(new Runnable() {
            @Override
            public void run() {
                save(String.valueOf(flag.flag), 1);
            }
        });
    }

    /**
     * A collection request: 1 sensors, 6 location.
     */
    public void dispatchEvent(final int type) {
        post(new Runnable() {
            @Override
            public void run() {
                save(String.valueOf(type), 3);
            }
        });
    }

    /**
     * Turns collection of one data type (Odin.DATA_*) on or off; kept in the "odin" prefs.
     */
    public void applyFlag(int flag, boolean enabled) {
        if (context != null) {
            PrefsStore.saveBoolean(context, "d_e_" + flag, enabled);
        }
    }

    public void handleBundle(final Bundle bundle) {
        post(new Runnable() {
            @Override
            public void run() {
                String name = bundle.getString("e_v_t");
                int[] points = bundle.getIntArray("e_v_t_l");
                if (!TextUtils.isEmpty(name) && points != null) {
                    save(name + java.util.Arrays.toString(points), 2);
                }
            }
        });
    }

    public void handleRecord(final CacheItem record) {
        post(new Runnable() {
            @Override
            public void run() {
                database.saveItem(record.toRecord(), 25);
            }
        });
    }

    /**
     * Uploads the flag that asked for it with the recorded flags, requests and custom records to
     * the config's dynamic device URL; a failed upload is logged and the records stay.
     */
    public void report(final RiskFlag flag) {
        post(new Runnable() {
            @Override
            public void run() {
                IOdinConfig cfg = config;
                if (cfg == null || TextUtils.isEmpty(cfg.getDeviceDynamicUrl())) {
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("flag", flag.flag);
                    body.put("flags", texts(1));
                    body.put("requests", texts(3));
                    body.put("records", texts(25));
                    if (client == null) {
                        client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build();
                    }
                    Request request = new Request.Builder().url(cfg.getDeviceDynamicUrl())
                            .post(RequestBody.create(JSON, body.toString())).build();
                    try (Response response = client.newCall(request).execute()) {
                        LogReporter.reportNotice(AppMonitor.this, "u_" + response.code());
                    }
                } catch (Exception e) {
                    LogReporter.reportThrowable(e);
                }
            }
        });
    }

    private JSONArray texts(int kind) {
        JSONArray array = new JSONArray();
        List<byte[]> items = database.getItems(kind);
        for (byte[] item : items) {
            array.put(new String(item, StandardCharsets.UTF_8));
        }
        return array;
    }
}

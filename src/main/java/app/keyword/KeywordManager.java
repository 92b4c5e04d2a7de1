package app.keyword;

import app.install.ReferrerPrefs;
import app.prefs.PrefsClient;
import app.stats.AppInfo;

import android.text.TextUtils;

import androidx.work.Data;

import bolts.Continuation;
import bolts.Task;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import scheduling.UploadScheduler;

public abstract class KeywordManager {
    public static final String EMPTY = new String("");
    private static String cachedFunction = "";
    private static int cachedStatus = -2;
    private static boolean delayScheduled;

    public static Map getKeywordPrefs() {
        return PrefsClient.getAll(AppInfo.getContext(), "loki_kws_pref");
    }

    public static void setExecutor(ExecutorService executorService) {
        UploadScheduler.getInstance().setExecutor(executorService);
    }

    public static int getCachedStatus() {
        int status = cachedStatus;
        if (status != 1 && status != 0) {
            status = ReferrerPrefs.getRegAttrInfo();
            if (status != 1 && status != 0) {
                String stored = getPrefString(PrefKeys.keyIntValue, -2 + "");
                if (TextUtils.isEmpty(stored)) {
                    status = -2;
                } else {
                    status = -2;
                    try {
                        status = Integer.parseInt(stored);
                    } catch (NumberFormatException e) {
                        // keep the default status
                    }
                    cachedStatus = status;
                }
            } else {
                cachedStatus = status;
            }
        }
        // schedule the external work only once per process
        if (!delayScheduled) {
            delayScheduled = true;
            if (AppInfo.isWorkEnabled()) {
                Task.delay(1000L).continueWith(new Continuation() {
                    @Override
                    public Object then(Task task) {
                        KeywordManager.scheduleWork();
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
            }
        }
        return status;
    }

    public static String getFunctionName() {
        String function;
        if (!TextUtils.isEmpty(cachedFunction)) {
            function = cachedFunction;
        } else {
            String json = getPrefString("", "");
            if (TextUtils.isEmpty(json)) {
                function = "";
            } else {
                function = "";
                try {
                    function = new JSONObject(json).optString("function");
                } catch (Exception e) {
                    // malformed JSON leaves the function empty
                }
                if (!TextUtils.isEmpty(function)) {
                    cachedFunction = function;
                }
            }
        }
        return function;
    }

    public static void scheduleWork() {
        Data data = new Data.Builder().putLong("schedule_time_l", 0L)
                .putString("from_source_s", "from_external").build();
        UploadScheduler.getInstance().requestJob("from_external", data);
    }

    public static void addListener(KeywordConfig keywordConfig) {
        System.currentTimeMillis();
        UploadScheduler.getInstance().start(keywordConfig);
        if (AppInfo.isPrefetchEnabled()) {
            Task.delay(6000L).continueWith(new Continuation() {
                @Override
                public Object then(Task task) {
                    KeywordManager.getFunctionName();
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }
    }

    public static String getPrefString(String key, String defaultValue) {
        return PrefsClient.getString(AppInfo.getContext(), "loki_kws_pref", key, defaultValue);
    }
}

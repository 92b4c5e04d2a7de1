package app.config3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import app.core2.ApiResult;
import app.prefs.PrefsClient;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the outcome of update checks between the app's processes: the last update list (through
 * PrefsClient) and a result broadcast (actionName, extras extra_m manual, extra_e error code,
 * extra_d duration).
 */
public abstract class BroadcastHelper {
    public static final String actionName = "org.neptune.act.UPDATE_RESULT";
    static final String ACTION_APP_UPDATE = "org.neptune.act.APUP";
    private static final String FILE = "nox_list";

    public interface ResultListener {
        void onResult(ApiResult result);
    }

    public static void saveProcessInfos(Context context, List<ProcessInfo> infos) {
        JSONArray array = new JSONArray();
        for (ProcessInfo info : infos) {
            array.put(info.toJson());
        }
        PrefsClient.tryPutString(context, FILE, "list", array.toString());
    }

    public static List<ProcessInfo> getProcessInfos(Context context) {
        List<ProcessInfo> infos = new ArrayList<>();
        String json = PrefsClient.getString(context, FILE, "list", null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    infos.add(ProcessInfo.fromJson(array.getJSONObject(i)));
                }
            } catch (Exception e) {
            }
        }
        return infos;
    }

    public static void sendResult(Context context, boolean manual, int errorCode, long duration) {
        Intent intent = new Intent(actionName);
        intent.putExtra("extra_m", manual);
        intent.putExtra("extra_e", errorCode);
        intent.putExtra("extra_d", duration);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** The listener hears the next check result once. */
    public static void registerResultListener(Context context, final ResultListener listener) {
        final Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        ContextCompat.registerReceiver(appContext, new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                appContext.unregisterReceiver(this);
                listener.onResult(new ApiResult(intent.getIntExtra("extra_e", 0)));
            }
        }, new IntentFilter(actionName), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Tells the update receivers that an update of pkg is (still) offered. */
    public static void notifyAction(Context context, String pkg) {
        Intent intent = new Intent(ACTION_APP_UPDATE);
        intent.putExtra("pkg", pkg);
        intent.putExtra("REQUEST_TYPE", "auto");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}

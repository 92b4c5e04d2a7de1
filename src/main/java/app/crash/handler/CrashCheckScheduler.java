/*
 * Decides, on the main thread, when to start CrashRecoveryService to handle crash reports waiting
 * on disk. scheduleCheck posts a delayed message whose handler runs checkPendingReports. That
 * method counts pending zip reports and native logs. It starts the service only when the network
 * allows it and more than an hour has passed since the last start. Otherwise it registers a
 * connectivity receiver that schedules another check one second after each network change. A
 * second receiver listens for the service's result broadcast and removes both receivers once the
 * work is reported done or the broadcast came from another process.
 */
package app.crash.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import hera.config.AppConfig;
import org.crashrecovery.service.CrashRecoveryService;

import java.util.List;
import java.util.concurrent.TimeUnit;

class CrashCheckScheduler {
    private final Context context;
    private final AppConfig callback;
    /**
     * Time in ms of the last service start; 0 means none yet, so the first check always passes the
     * one-hour gate. recordLastCheck and checkPendingReports both write it.
     */
    long lastServiceStart = 0;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Bound to the main looper, so checks posted through it run on the main thread whichever
     * thread called scheduleCheck; the message code is ignored and any message triggers a full
     * check.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            checkPendingReports();
        }
    };
    /**
     * Registered lazily by the first check that finds pending files; non-null means it is
     * currently registered.
     */
    private BroadcastReceiver checkReceiver;

    CrashCheckScheduler(Context context, AppConfig callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Marks now as the last service start, which stops checkPendingReports from starting the
     * service again for the next hour.
     */
    void recordLastCheck() {
        lastServiceStart = System.currentTimeMillis();
    }

    void scheduleCheck(long delayMs) {
        // isReportEnabled returns true for every context, so this early return is not taken as the
        // code stands.
        if (!CrashPrefs.isReportEnabled(context)) {
            return;
        }
        // Several calls queue several messages, and each one runs its own check when it fires.
        handler.sendEmptyMessageDelayed(1, delayMs);
    }

    private void startCrashService() {
        Intent service = new Intent(context, CrashRecoveryService.class);
        CrashHandler.attachBean(service, AppUtils.ReportMode.NORMAL, null, callback);
        service.putExtra("process", AppUtils.getProcessName());
        // Any failure to start the service is swallowed; the caller has already set
        // lastServiceStart, so the next start waits out the hour.
        try {
            context.startService(service);
        } catch (Throwable e) {
        }
    }

    private void registerConnectivityReceiver() {
        // The null check makes registration idempotent, so repeated blocked checks never register
        // the receiver twice.
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(connectivityReceiver, filter);
        }
    }

    private void unregisterConnectivityReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so the field is cleared to make later calls a no-op.
        if (connectivityReceiver != null) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    void checkPendingReports() {
        List zipReports = CrashReportManager.listZipReports(context);
        List ndkLogs = CrashReportManager.listNdkLogs(context);
        int totalCount = zipReports.size() + ndkLogs.size();
        
        // Nothing pending means nothing to retry, so network changes are no longer watched; the
        // result receiver is left as it is.
        if (totalCount == 0) {
            unregisterConnectivityReceiver();
            return;
        }
        
        // Not exported, so only broadcasts sent from within this app reach it.
        if (checkReceiver == null) {
            checkReceiver = new CheckResultReceiver();
            IntentFilter filter = new IntentFilter("org.hera.crashguard.check");
            ContextCompat.registerReceiver(context, checkReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        
        AppUtils.NetworkType networkType = AppUtils.getNetworkType(context);
        // Wi-Fi always allows the upload; cellular allows it only for fewer than 3 pending files,
        // e.g. 2 zips and 0 logs pass, but 2 zips and 1 log do not. Any other network type waits.
        boolean canUpload = (networkType == AppUtils.NetworkType.CELLAR && totalCount < 3)
                || networkType == AppUtils.NetworkType.WIFI;

        long now = System.currentTimeMillis();
        // Strictly more than one hour since the last start; with lastServiceStart still 0 this
        // always holds.
        boolean intervalPassed = (now - lastServiceStart > TimeUnit.HOURS.toMillis(1));
        
        if (canUpload && intervalPassed) {
            // Recorded before the start, so a start that throws still counts toward the one-hour
            // gate.
            lastServiceStart = now;
            unregisterConnectivityReceiver();
            startCrashService();
        } else {
            // Blocked by the network or by the interval: check again on the next connectivity
            // change.
            registerConnectivityReceiver();
        }
    }

    private class CheckResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result extra counts as success and stops the listening.
            boolean result = intent.getBooleanExtra("result", true);
            String eventProcess = intent.getStringExtra("process");
            String currentProcess = AppUtils.getProcessName();
            
            boolean shouldStop = false;
            // Stops on success, or when the broadcast names a different process than this one; a
            // null name on either side never counts as different.
            if (result || (eventProcess != null && currentProcess != null && !currentProcess.equals(eventProcess))) {
                shouldStop = true;
            }
            
            if (shouldStop) {
                // Unregisters through the field and then nulls it, so the next checkPendingReports
                // registers a fresh receiver.
                context.unregisterReceiver(checkReceiver);
                checkReceiver = null;
                unregisterConnectivityReceiver();
            } else {
                // Failure reported for this process: wait for a network change to check again.
                registerConnectivityReceiver();
            }
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any action other than the connectivity change it was
            // registered for.
            boolean isConnectivityChange = intent != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction());
            if (isConnectivityChange) {
                scheduleCheck(1000); // Small 1s delay
            }
        }
    }
}

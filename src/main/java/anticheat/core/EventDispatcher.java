/*
 * Routes app events to AppMonitor in one of two ways. If the background service has already
 * received an intent in this process, the call goes straight to AppMonitor. Otherwise an action
 * code under "e_a" and its payload are packed into a service intent. On the service side
 * handleStartCommand sets serviceActive and passes the intent to handleCommand, one switch that
 * maps each action code to an AppMonitor call, so most public senders end in the same call in both
 * modes. An activity registration that fails to start the service is kept in pendingClass and
 * replayed on the next code-3 command.
 */
package anticheat.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.storage2.CacheItem;

import hera.collector.TouchTracker;

import java.util.concurrent.ConcurrentHashMap;

public class EventDispatcher {
    /**
     * Set once an activity class has been registered; records and bundles are dropped until then.
     */
    private static boolean hasStarted = false;
    /**
     * Becomes true the first time handleStartCommand gets a non-null intent, and nothing here
     * resets it.
     */
    private static boolean serviceActive;
    /**
     * Maps a view name to the view id first tracked under that name.
     */
    private static final ConcurrentHashMap viewIds = new ConcurrentHashMap<>();
    /**
     * Activity class from a registration intent that failed to start the service, kept until a
     * later code-3 command registers it.
     */
    private static Class pendingClass;
    private final Context context;

    public EventDispatcher(Context context) {
        this.context = context;
    }

    private static void sendEvent(int flag) {
        AppMonitor monitor = AppMonitor.getInstance();
        monitor.dispatchFlag(new RiskFlag(flag));
    }

    public static void onAppStopped(Context context) {
        // Counterpart of onAppStarted: flag 32 directly, or code 4, which handleCommand turns into
        // the same flag.
        if (serviceActive) {
            sendEvent(32);
        } else {
            sendCommand(context, 4);
        }
    }

    private static void registerActivity(Context context, Class activityClass) {
        AppMonitor.getInstance().addTrackedActivity(context, activityClass);
        hasStarted = true;
    }

    private static void applyFlag(int flag, boolean enabled) {
        // Non-positive flags are ignored, which covers the default 0 when an intent lacks "e_d_t".
        if (flag > 0) {
            AppMonitor.getInstance().applyFlag(flag, enabled);
        }
    }

    private static void handleBundle(Bundle bundle) {
        if (bundle != null) {
            AppMonitor.getInstance().handleBundle(bundle);
        }
    }

    public static void sendFlag(Context context, int flag, boolean enabled) {
        if (serviceActive) {
            applyFlag(flag, enabled);
        } else {
            Intent intent = IntentFactory.newIntent(context);
            intent.putExtra("e_a", 5);
            intent.putExtra("e_d_t", flag);
            intent.putExtra("e_e", enabled);
            startServiceSafely(context, intent);
        }
    }

    private static void handleRecord(CacheItem record) {
        // Records that arrive before any activity is registered are discarded, not queued.
        if (!hasStarted) {
            return;
        }
        if (record != null) {
            AppMonitor.getInstance().handleRecord(record);
        }
    }

    public static void onAppStarted(Context context) {
        if (serviceActive) {
            sendEvent(16);
        } else {
            sendCommand(context, 3);
        }
    }

    public static void reportEvent(Context context, int type, String data) {
        if (context == null) {
            throw new IllegalArgumentException("context is NULL");
        }
        CacheItem record = new CacheItem(type, data);
        // Invalid records are dropped silently before either path is chosen.
        if (record.isValid()) {
            if (serviceActive) {
                handleRecord(record);
            } else {
                Intent intent = IntentFactory.newIntent(context);
                intent.putExtra("e_a", 6);
                intent.putExtra("e_d", record);
                startServiceSafely(context, intent);
            }
        }
    }

    public static void sendCommand(Context context, int code) {
        Intent intent = IntentFactory.newIntent(context);
        intent.putExtra("e_a", code);
        // When the service is active the intent only carries the code to handleCommand, which
        // reads it back through the same switch.
        if (serviceActive) {
            handleCommand(context, code, intent);
        } else {
            startServiceSafely(context, intent);
        }
    }

    private static void handleCommand(Context context, int command, Intent intent) {
        switch (command) {
            case 1:
                registerActivity(context, (Class) intent.getSerializableExtra("e_c_c_c"));
                break;
            case 3:
                // Re-register an activity whose registration could not reach the service earlier
                if (!hasStarted && pendingClass != null) {
                    registerActivity(context, pendingClass);
                }
                sendEvent(16);
                break;
            case 4:
                sendEvent(32);
                break;
            case 5:
                applyFlag(intent.getIntExtra("e_d_t", 0), intent.getBooleanExtra("e_e", false));
                break;
            case 6:
                handleRecord((CacheItem) intent.getParcelableExtra("e_d"));
                break;
            case 7:
                // Bundles are ignored until an activity is registered, like records in
                // handleRecord.
                if (!hasStarted) {
                    break;
                }
                handleBundle(intent.getBundleExtra("e_v_t_i"));
                break;
            case 8:
                AppMonitor.getInstance().setStarted(true);
                break;
            case 9:
                AppMonitor.getInstance().setStarted(false);
                break;
            case 10:
                AppMonitor.getInstance().dispatchEvent(1);
                break;
            case 11:
                AppMonitor.getInstance().dispatchEvent(6);
                break;
            default:
                break;
        }
    }

    private static void startServiceSafely(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            // Only the first failed registration is kept, and later failures do not replace
            // pendingClass. The exception is logged through LogReporter, not rethrown.
            if (intent.getIntExtra("e_a", 0) == 1 && pendingClass == null) {
                pendingClass = (Class) intent.getSerializableExtra("e_c_c_c");
            }
            LogReporter.reportThrowable(e);
        }
    }

    public static void sendBundle(Context context, Bundle bundle) {
        if (serviceActive) {
            handleBundle(bundle);
        } else {
            Intent intent = IntentFactory.newIntent(context);
            int flag = 7;
            intent.putExtra("e_a", flag);
            intent.putExtra("e_v_t_i", bundle);
            startServiceSafely(context, intent);
        }
    }

    public static void sendVisibility(Context context, boolean visible) {
        // true sends code 8 and false sends code 9, which handleCommand maps to setStarted(true)
        // and setStarted(false).
        int flag = visible ? 8 : 9;
        sendCommand(context, flag);
    }

    public static void trackActivity(Context context, Class activityClass) {
        if (serviceActive) {
            registerActivity(context, activityClass);
        } else {
            Intent intent = IntentFactory.newIntent(context);
            int flag = 1;
            intent.putExtra("e_a", flag);
            intent.putExtra("e_c_c_c", activityClass);
            startServiceSafely(context, intent);
        }
    }

    public static void trackView(View view, String name) {
        if (view == null) {
            return;
        }
        view.getId();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ConcurrentHashMap map = viewIds;
        Integer knownId = (Integer) map.get(name);
        // A name already bound to a different id is rejected, so a name cannot move to another
        // view; an unseen name or the same id goes on and gets a new TouchTracker each time.
        if (knownId != null && knownId.intValue() != view.getId()) {
            return;
        }
        map.put(name, view.getId());
        new TouchTracker(view, name);
    }

    public int handleStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves serviceActive unchanged and does nothing; exceptions from handling
        // are swallowed.
        if (intent != null) {
            serviceActive = true;
            try {
                handleCommand(this.context, intent.getIntExtra("e_a", 0), intent);
            } catch (Exception e) {
            }
        }
        return 1;
    }
}

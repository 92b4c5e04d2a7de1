/*
 * Static entry points into UpdateReceiver's shared instance. init configures it once per process,
 * and initDefault and initWith start a manual update check with a task and callbacks. isReady and
 * reset each forward a single call.
 */
package app.update;

import android.app.Application;
import android.content.Context;

import app.settings.UpdateSettings;
import app.notify.ManualUpdateTask;
import app.notify.UpdateReceiver;

// ═══════════════════════════════════════════════════════════════════════════════
// SDK 引导 — 模块初始化入口 (静态工具类)
// ═══════════════════════════════════════════════════════════════════════════════
public abstract class SdkBootstrap {
    private static boolean initialized;

    /**
     * 初始化，只执行一次
     */
    public static void init(Application application, UpdateSettings settings) {
        // The check and the set share one lock, so only the first concurrent caller proceeds. The
        // flag is set before UpdateReceiver.init runs, so if that call throws, later calls still
        // return early.
        synchronized (SdkBootstrap.class) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        // Runs outside the lock, so a second caller can return before the first caller's
        // initialisation has finished.
        UpdateReceiver.getInstance().init(application, settings);
    }

    /**
     * 以默认任务和错误回调检查更新
     */
    public static void initDefault(Context context) {
        ManualUpdateTask manualUpdateTask = new ManualUpdateTask(context);
        ContextCallback errorToastHandler = new UpdateReceiver.ErrorToastHandler(context);
        // Uses the package name as the tag, passes no result callback, and uses an
        // ErrorToastHandler for errors.
        initWith(context, context.getPackageName(), manualUpdateTask, null, errorToastHandler);
    }

    /**
     * 以自定义任务和回调检查更新
     */
    public static void initWith(Context context, String tag, UpdateTask updateTask, ContextCallback resultCallback, ContextCallback errorCallback) {
        UpdateReceiver.getInstance().checkManualUpdate(context, tag, updateTask, resultCallback, errorCallback);
    }

    public static boolean isReady(Context context) {
        return UpdateReceiver.getInstance().hasPendingUpdate(context);
    }

    public static void reset() {
        UpdateReceiver.getInstance().launchMainActivity();
    }
}

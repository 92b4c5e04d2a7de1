/*
 * Shows update-related toasts from any thread. Each public method swaps the caller's context for
 * the application context and hands a Callable to ThreadUtils.runOnMainThread. Inside it, the
 * image loader of the UpdateReceiver singleton is asked whether that kind of message was already
 * shown; if so, the Callable returns without showing anything. The payment result uses the custom
 * DefaultToastFactory view, while error, notice and warning share showToast with a fixed string
 * resource.
 */
package app.ui.toast;

import app.install3.AppUpdateInfo;
import app.notify.UpdateReceiver;
import app.update.ActionListener;
import app.update.StringIds;
import app.util3.ThreadUtils;

import android.content.Context;
import android.widget.Toast;

import java.util.concurrent.Callable;

/**
 * Toast 展示辅助类
 */
public abstract class ToastHelper {

    /**
     * 显示 Toast
     */
    static void showToast(Context context, String text) {
        // 创建 Toast
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);

        // 显示 Toast
        toast.show();
    }

    /**
     * 显示支付结果
     */
    public static void showPaymentResult(Context context, AppUpdateInfo taskInfo) {
        // The application context is captured instead of the caller's, so the deferred Callable
        // never keeps an Activity alive; final lets the anonymous class capture it.
        final Context appContext = context.getApplicationContext();

        // Both the toast creation and the shown-check run inside this Callable; its null return
        // value carries nothing.
        ThreadUtils.runOnMainThread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Typed as ActionListener so process runs the base-class logic. A fresh factory on
                // each call still cancels the previous custom toast, because lastToast is static.
                ActionListener result;

                // 检查支付是否已显示
                boolean shown = UpdateReceiver.getInstance()
                    .getImageLoader().isPaymentShown(appContext, taskInfo);

                if (shown) {
                    // 支付已显示,跳过
                    return null;
                }

                // 构建结果
                result = new DefaultToastFactory();

                // 展示自定义 Toast
                result.process(appContext, taskInfo);

                return null;
            }
        });
    }

    /**
     * 显示错误 Toast
     */
    public static void showErrorToast(Context context, AppUpdateInfo taskInfo) {
        final Context appContext = context.getApplicationContext();

        ThreadUtils.runOnMainThread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // 检查错误是否已显示
                boolean shown = UpdateReceiver.getInstance()
                    .getImageLoader().isErrorShown(appContext, taskInfo);

                // Plain toasts from showToast bypass lastToast, so they neither cancel nor get
                // cancelled by the custom payment toast.
                if (shown) {
                    // 错误已显示,跳过
                    return null;
                }

                // 显示 Toast
                showToast(appContext, appContext.getString(StringIds.stringDownload));

                return null;
            }
        });
    }

    /**
     * 显示通知 Toast
     */
    public static void showNotice(Context context) {
        // Unlike the other entry points, this one has no AppUpdateInfo, so the shown-check takes
        // only the context.
        final Context appContext = context.getApplicationContext();

        ThreadUtils.runOnMainThread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // 检查通知是否已显示
                boolean shown = UpdateReceiver.getInstance()
                    .getImageLoader().isNoticeShown(appContext);

                if (shown) {
                    // 通知已显示,跳过
                    return null;
                }

                // 显示 Toast
                showToast(appContext, appContext.getString(StringIds.stringVersion));

                return null;
            }
        });
    }

    /**
     * 显示警告 Toast
     */
    public static void showWarning(Context context, AppUpdateInfo taskInfo) {
        final Context appContext = context.getApplicationContext();

        ThreadUtils.runOnMainThread(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // 检查警告是否已显示
                boolean shown = UpdateReceiver.getInstance()
                    .getImageLoader().isWarningShown(appContext, taskInfo);

                if (shown) {
                    // 警告已显示,跳过
                    return null;
                }

                // 显示 Toast
                showToast(appContext, appContext.getString(StringIds.stringClose));

                return null;
            }
        });
    }
}

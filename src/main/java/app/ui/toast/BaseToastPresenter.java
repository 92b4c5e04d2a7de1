package app.ui.toast;

import app.install3.AppUpdateInfo;
import app.update.ActionListener;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Toast 呈现器基类
 * - 管理最后显示的 Toast,避免内存泄漏
 */
abstract class BaseToastPresenter implements ActionListener {

    /**
     * 弱引用保存最后一个 Toast
     * 防止内存泄漏,同时允许回收
     */
    private static WeakReference lastToast = new WeakReference(null);

    /**
     * 处理 Toast 展示
     */
    @Override
    public void process(Context context, AppUpdateInfo taskInfo) {
        // 取消最后一个 Toast(如果存在)
        Toast oldToast = (Toast) lastToast.get();
        // The reference is static and shared by every subclass. It is null before any toast and
        // after the old toast is collected.
        if (oldToast != null) {
            // Cancel first so the new toast does not wait in the queue behind the previous one.
            oldToast.cancel();
        }

        // 创建新的 Toast
        Toast newToast = buildToast(context, taskInfo);

        // 保存弱引用
        lastToast = new WeakReference(newToast);

        // 显示 Toast
        newToast.show();
    }

    /**
     * 构建 Toast
     * 子类实现具体构建逻辑
     */
    protected abstract Toast buildToast(Context context, AppUpdateInfo taskInfo);
}

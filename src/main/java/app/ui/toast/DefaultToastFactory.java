/*
 * Builds, but does not show, the custom payment toast. It inflates a layout, fills two TextViews
 * with string resources formatted with the app label, and sets a long duration.
 * BaseToastPresenter.process then cancels the prior toast and shows this one.
 */
package app.ui.toast;

import app.install3.AppUpdateInfo;
import app.update.DrawableIds;
import app.update.StringIds;
import app.update.ThemeColorIds;
import app.util3.AppInfoUtils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 默认 Toast 呈现器
 * - 创建自定义 Toast 视图
 */
public class DefaultToastFactory extends BaseToastPresenter {

    /**
     * The inflated layout must contain both view IDs as TextViews, otherwise the casts or setText
     * calls throw.
     */
    @Override
    protected Toast buildToast(Context context, AppUpdateInfo taskInfo) {
        // 使用适当的构造器创建 Toast
        Toast toast = new Toast(context);

        // 创建自定义视图
        View toastView = View.inflate(context, ThemeColorIds.colorPrimary, null);

        // 查找 TextView
        TextView textView1 = (TextView) toastView.findViewById(DrawableIds.drawableButton);
        // Both strings below receive appLabel as their only format argument.
        TextView textView2 = (TextView) toastView.findViewById(DrawableIds.drawableTop);

        // 获取应用标签
        CharSequence appLabel = AppInfoUtils.getAppLabel(context, taskInfo.packageName, taskInfo);

        // 使用应用标签设置文本
        textView1.setText(context.getString(StringIds.stringCancel, appLabel));

        // 使用应用标签设置文本
        textView2.setText(context.getString(StringIds.stringRetry, appLabel));

        // 为 Toast 设置视图
        toast.setView(toastView);

        // 设置持续时间
        toast.setDuration(Toast.LENGTH_LONG);

        return toast;
    }
}

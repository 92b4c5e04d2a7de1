package app.toast;

import android.content.Context;

import app.common.speech.ToastUtils;

public class ToastHelper {

    /**
     * toast提示
     *
     * @param msg 提示内容
     * @param duration 提示时长（未使用）
     */
    public static void showToast(Context context, String msg, int duration) {
        // duration is ignored; the length is whatever ToastUtils.show uses.
        ToastUtils.show(context,msg);
    }

}

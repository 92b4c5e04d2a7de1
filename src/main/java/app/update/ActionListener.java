/*
 * Single-method contract that receives the Context to act with and one update record.
 */
package app.update;

import android.content.Context;

import app.install3.AppUpdateInfo;

/**
 * 针对一条更新信息执行操作的监听器
 */
public interface ActionListener {
    void process(Context context, AppUpdateInfo appUpdateInfo);
}

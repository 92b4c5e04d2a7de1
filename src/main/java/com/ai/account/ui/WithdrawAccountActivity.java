/*
 * Screen that cancels the signed-in account: the cancel button opens a confirmation dialog, and
 * confirming sends a request through AccountApi.refreshSession. On success, the callback clears
 * the login and push state, reports a delete_account event, shows a toast and finishes the screen.
 * On failure, it notifies the dialog and shows a failure toast. The dialog field is shared by
 * three places: the click handler that creates it, the failure callback that notifies it, and
 * onDestroy, which dismisses it and clears it. Layout, toolbar style and status-bar colours come
 * from the BaseActivity hooks.
 */
package com.ai.account.ui;

import account.model.AccountRecord;
import account.model.UserProfile;

import analytics.events.AnalyticsEvents;

import app.base.BaseActivity;

import app.request.RequestCallback;

import app.ui2.ColorRes;
import app.ui2.LayoutIds;
import app.ui2.LoginDialogFragment;
import app.ui2.LoginManager;
import app.ui2.ViewIds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import auth.AccountApi;

import com.ai.common.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;

import app.common.speech.ToastUtils;

/**
 * @Description 主要用于注销账号
 */
public class WithdrawAccountActivity extends BaseActivity {

    /**
     * Dialog from the latest cancel click, or null. It is replaced on each click and set back to
     * null in onDestroy.
     */
    private LoginDialogFragment dialog;

    private void setupListeners() {
        // Only the cancel button gets a listener here; the confirm action reaches deleteAccount
        // through the dialog's confirm listener.
        findViewById(ViewIds.cancelButton).setOnClickListener(v -> onCancelClick(v));
    }

    private void deleteAccount() {
        final AccountApi manager = new AccountApi(this);
        // Read before the request starts, so the id reported in the success callback is the one
        // from before logoutAndClearPush runs.
        final String userId = LoginManager.instance.getUserId();
        manager.refreshSession(new RequestCallback<UserProfile>() {

            // Not an override; onSuccess forwards here. Logout runs first, then the event and
            // toast, and finish comes last so the screen closes only after the others.
            public void onDeleteSuccess(UserProfile response) {
                AccountRecord.logoutAndClearPush(WithdrawAccountActivity.this);

                // 上报注销成功事件
                AnalyticsEvents.logSimple("delete_account", null, userId);

                // 显示成功Toast
                ToastUtils.show(WithdrawAccountActivity.this, "账号注销成功");
                LoginManager.instance.getUserId();

                // 结束当前注销页面
                WithdrawAccountActivity.this.finish();
            }

            @Override
            public void onSuccess(UserProfile response) {
                // 处理注销结果
                onDeleteSuccess(response);
            }

            @Override
            public void onFailure(int code, String message) {
                // Guarded because onDestroy sets the field to null, and the callback can arrive
                // after that.
                if (dialog != null) {
                    dialog.onDeleteFailed();
                }
                // 注销失败显示Toast
                ToastUtils.show(WithdrawAccountActivity.this, "账号注销失败");
            }

            @Override
            public void onStart() {
                // 开始请求
            }

            @Override
            public void onFinish() {
                // 请求结束
            }
        });
    }

    private void onConfirmClick(View v) {
        deleteAccount();
    }

    private void onCancelClick(View v) {
        // 创建弹窗确认对话框
        dialog = LoginDialogFragment.Companion.create();
        // Confirming calls onConfirmClick, which starts the request.
        dialog.setConfirmListener(this::onConfirmClick);

        // Skipped while the activity is finishing, so no dialog is attached to a closing screen.
        if (!isFinishing()) {
            dialog.show(getSupportFragmentManager(), "CancellationAccountDialogFragment");
        }
    }

    /**
     * 启动 WithdrawAccountActivity
     *
     * @param context 上下文
     */
    public static void startActivity(final Context context) {
        Intent intent = new Intent(context, WithdrawAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.withdrawAccount;
    }

    @Override
    protected void initViews() {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        // Forces a bold title on this screen through the toolbar's public setter.
        toolbar.setTextStyle("bold");
    }

    @Override
    protected void setupContent() {
        // 设置状态栏
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(ColorRes.background)
                .statusBarDarkFont(true)
                .navigationBarColor(ColorRes.background)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must already have set the content view, or findViewById
        // cannot find the cancel button.
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses only while the fragment is still added, then drops the reference so a late
        // failure callback skips it.
        if (dialog != null) {
            if (dialog.isAdded()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}

package com.ai.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.account.login.AccountSession;
import app.login.LoginHandler;
import app.stats.AppInfo;
import app.ui2.ViewIds;
import auth.LoginFlowsTest;
import standin.server.AccountRoutes;

/**
 * Account withdrawal: the screen opens with its views, its confirm dialog sends the signed deregister, and the
 * local account is wiped; a refused request leaves the account and says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WithdrawAccountActivityTest {
    Application app;
    Activity host;

    @Before
    public void setUp() {
        AccountRoutes.install();
        org.account.core.data.DbProvider.sReady = null;
        app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", resids.GroupAIds.id1, resids.GroupBIds.id3);
        LoginFlowsTest.configure(app, 8, 15, 9, 11);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    AccountRoutes.Account login(String code) {
        AccountRoutes.Account given = AccountRoutes.give("wechat:" + code, "to withdraw");
        LoginFlowsTest.Result r = new LoginFlowsTest.Result();
        Bundle b = new Bundle();
        b.putString("code", code);
        LoginHandler.LoginHandlerFactory.createFromContext(host, 9).restore(b, r);
        LoginFlowsTest.await(() -> r.done);
        return given;
    }

    WithdrawAccountActivity open() {
        WithdrawAccountActivity.startActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        WithdrawAccountActivity screen = Robolectric.buildActivity(WithdrawAccountActivity.class, started).setup().get();
        assertNotNull(screen.findViewById(ViewIds.toolbar));
        return screen;
    }

    void confirm(WithdrawAccountActivity screen) {
        screen.findViewById(ViewIds.cancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("CancellationAccountDialogFragment");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(ViewIds.confirmButton).performClick();
    }

    @Test
    public void confirmedWithdrawalDeregistersAndWipesTheAccount() {
        AccountRoutes.Account given = login("withdraw-1");
        WithdrawAccountActivity screen = open();
        confirm(screen);
        LoginFlowsTest.await(screen::isFinishing);
        assertEquals("账号注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(AccountSession.getLoggedInAccount(app));
        assertFalse(AccountRoutes.hasAccount(given.supaNo));
        assertEquals("deregister", AccountRoutes.received().get(AccountRoutes.received().size() - 1).get("path"));
    }

    @Test
    public void refusedWithdrawalKeepsTheAccount() {
        login("withdraw-2");
        // withdrawn elsewhere already: the server no longer knows the session
        final int[] code = {0};
        new auth.AccountApi(app).refreshSession(new app.network2.EmptyCallback() {
            @Override public void onSuccess(Object result) { code[0] = 1; }
            @Override public void onFailure(int c, String msg) { code[0] = c; }
        });
        LoginFlowsTest.await(() -> code[0] != 0);
        WithdrawAccountActivity screen = open();
        confirm(screen);
        LoginFlowsTest.await(() -> "账号注销失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountSession.getLoggedInAccount(app) != null);
        assertFalse(screen.isFinishing());
    }
}

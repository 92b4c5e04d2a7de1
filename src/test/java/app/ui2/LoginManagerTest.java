package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.account.login.AccountSession;
import app.login.LoginHandler;
import app.stats.AppInfo;
import auth.LoginFlowsTest;
import standin.server.AccountRoutes;

/**
 * User state through LoginManager: the current user, id and signed cookie after a WeChat login, VIP code
 * redemption, and logout-then-login, each followed by the login-changed hook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginManagerTest {
    Application app;
    final List<Integer> hook = new ArrayList<>();

    @Before
    public void setUp() {
        AccountRoutes.install();
        org.account.core.data.DbProvider.sReady = null;
        app = RuntimeEnvironment.getApplication();
        // the app facade as App sets it up
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", resids.GroupAIds.id1, resids.GroupBIds.id3);
        LoginFlowsTest.configure(app, 8, 15, 9, 11);
        CallbackHolder.setCallback(app, new CallbackHolder.TextStyler() {
            @Override public void applyStyle(Context c, TextView t) {}
            @Override public void applySize(int size) { hook.add(size); }
            @Override public void applyColor(Context c, TextView t) {}
        });
    }

    void wechatLogin(String code) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginFlowsTest.Result r = new LoginFlowsTest.Result();
        Bundle b = new Bundle();
        b.putString("code", code);
        LoginHandler.LoginHandlerFactory.createFromContext(activity, 9).restore(b, r);
        LoginFlowsTest.await(() -> r.done);
    }

    @Test
    public void currentUserIdAndSignedCookieAfterLogin() {
        assertNull(LoginManager.instance.getCurrentAccount());
        AccountRoutes.Account given = AccountRoutes.give("wechat:lm-code", "lm user");
        wechatLogin("lm-code");
        assertTrue(LoginManager.instance.isLoggedIn());
        UserInfo user = LoginManager.instance.getCurrentAccount();
        assertNotNull(user);
        assertEquals(given.supaNo, LoginManager.instance.getUserId());
        String cookie = LoginManager.instance.getSignedToken(app, "a=1");
        assertTrue(cookie, cookie.startsWith("psu=") && cookie.contains(";pmc=") && cookie.contains(";psf="));
    }

    @Test
    public void vipCodeIsRedeemedOnceThenRefused() {
        AccountRoutes.give("wechat:vip-code-login", "vip user");
        wechatLogin("vip-code-login");
        AccountRoutes.giveVipCode("VIP-1");
        LoginManager.instance.submitVipCodeAsync(app, "VIP-1");
        LoginFlowsTest.await(() -> !hook.isEmpty());
        assertEquals(Integer.valueOf(1), hook.get(0));
        assertEquals("VIP code redeemed", ShadowToast.getTextOfLatestToast());

        LoginManager.instance.submitVipCodeAsync(app, "VIP-1");
        LoginFlowsTest.await(() -> "VIP code not redeemed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, hook.size());
    }

    @Test
    public void logoutThenLoginEndsWithAGuestAndTheHook() {
        AccountRoutes.Account given = AccountRoutes.give("wechat:relogin", "before");
        wechatLogin("relogin");
        assertEquals("ok", relogin());
        assertEquals(11, AccountSession.getLoggedInAccount(app).loginType);
        assertTrue(!given.supaNo.equals(AccountSession.getLoggedInAccount(app).supaNo));
        assertEquals(Integer.valueOf(1), hook.get(hook.size() - 1));
    }

    @Test
    public void loginWithNobodyLoggedInSignsInAGuest() {
        assertEquals("ok", relogin());
        assertEquals(11, AccountSession.getLoggedInAccount(app).loginType);
    }

    @Test
    public void aCallableThatFailsAfterLoginDoesNotLetTheNextOneSkipLogin() throws Exception {
        try {
            LoginManager.instance.runAfterLogin(app, () -> { throw new IllegalStateException("callable failed"); });
            LoginFlowsTest.await(() -> AccountSession.getLoggedInAccount(app) != null);
        } catch (IllegalStateException expected) {
        }
        AccountSession.logout(app, null);
        final Boolean[] loggedInWhenRun = new Boolean[1];
        LoginManager.instance.runAfterLogin(app, () -> loggedInWhenRun[0] = AccountSession.getLoggedInAccount(app) != null);
        LoginFlowsTest.await(() -> loggedInWhenRun[0] != null);
        assertTrue(loggedInWhenRun[0]);
    }

    String relogin() {
        final String[] done = new String[1];
        LoginManager.instance.loginWithCallback(app, new LoginCallback() {
            @Override public void onStart() {}
            @Override public void onSuccess(String s) { done[0] = "ok"; }
            @Override public void onFailure(Integer code, String msg) { done[0] = "fail " + code; }
            @Override public void onFinish() {}
        });
        LoginFlowsTest.await(() -> done[0] != null);
        return done[0];
    }
}

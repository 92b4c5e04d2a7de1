package app.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalnodor.wallpaperaccts.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.model.AccountRecord;
import app.account.login.AccountSession;
import auth.LoginFlowsTest;
import standin.server.AccountRoutes;

/**
 * WeChat login: WechatLoginManager.login sends SendAuth; WeChat's answer reaches the app's wxapi.WXEntryActivity,
 * whose auth-code broadcast brings the manager to a type 9 login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WechatLoginTest {
    Activity activity;

    @Before
    public void setUp() {
        AccountRoutes.install();
        // a new app run: the provider is empty, so the "logged in" cache starts unknown
        org.account.core.data.DbProvider.sReady = null;
        LoginFlowsTest.configure(RuntimeEnvironment.getApplication(), 8, 15, 9, 11);
        WechatRegistry.registerApp2(RuntimeEnvironment.getApplication(), "YOUR_WECHAT_APP_ID");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    LoginFlowsTest.Result loginAndAnswer(int errCode, String code) {
        LoginFlowsTest.Result r = new LoginFlowsTest.Result();
        new WechatLoginManager(activity).login(r);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(resp);
        LoginFlowsTest.await(() -> r.done);
        return r;
    }

    @Test
    public void wechatAnswerCodeLogsInAndStoresTheAccount() {
        AccountRoutes.Account given = AccountRoutes.give("wechat:wx-code-1", "wx user");
        LoginFlowsTest.Result r = loginAndAnswer(0, "wx-code-1");
        assertNotNull("login failed: " + r.failCode, r.account);
        AccountRecord stored = AccountSession.getLoggedInAccount(activity);
        assertEquals(given.supaNo, stored.supaNo);
        assertEquals(9, stored.loginType);
        assertEquals("wx user", stored.nickName);
    }

    @Test
    public void cancelledAuthorizationFailsWithoutARequest() {
        int before = AccountRoutes.received().size();
        LoginFlowsTest.Result r = loginAndAnswer(-2, null);
        assertEquals(-100, r.failCode);
        assertNull(AccountSession.getLoggedInAccount(activity));
        assertEquals(before, AccountRoutes.received().size());
    }
}

package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import account.model.AccountRecord;
import app.account.login.AccountSession;
import app.exception.AccountException;
import app.login.AccountInfo;
import app.login.LoginHandler;
import app.login.LoginListener;
import platform.PlatformInfo;
import standin.server.AccountRoutes;

/**
 * Each login type from its handler, on input the stand-in account server was given, to the account stored in the
 * account provider; refused input to the failure path with nothing stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginFlowsTest {

    /** What a login reported to its listener. */
    public static class Result implements LoginListener {
        public AccountRecord account;
        public int failCode;
        public String failMsg;
        public boolean done;

        @Override public void onPrepareFinish() {}
        @Override public void onPrePrepare(int prePrepare) {}
        @Override public void onPreLogin(int preId) {}

        @Override public void onLoginFailed(int code, String msg) {
            failCode = code;
            failMsg = msg;
            done = true;
        }

        @Override public void onLoginSuccess(AccountRecord result) {
            account = result;
            done = true;
        }
    }

    /** A Result that also keeps, in order, the prepare end and the outcome it was told. */
    static class Ordered extends Result {
        final List<String> events = new ArrayList<>();

        @Override public void onPrepareFinish() {
            events.add("finish");
        }

        @Override public void onLoginFailed(int code, String msg) {
            events.add("failed");
            super.onLoginFailed(code, msg);
        }

        @Override public void onLoginSuccess(AccountRecord result) {
            events.add("success");
            super.onLoginSuccess(result);
        }
    }

    Context app;
    Activity activity;

    /** The account SDK's config as AccountSdk builds it, allowing the given login types. */
    public static void configure(Context context, int... types) {
        PlatformInfo.newBuilder(context).setAccountInfo(new AccountInfo() {
            @Override public String getAppId() { return "YOUR_APP_ID"; }
            @Override public String getAccountName() { return "product"; }
            @Override public String getHost() { return "https://account.example/v2/"; }
            @Override public String getUserId() { return "client-1"; }
            @Override public String getToken() { return "channel"; }
            @Override public boolean isVerified() { return false; }
            @Override public Bundle getExtras() { return new Bundle(); }
            @Override public String getRefreshToken() { return null; }
            @Override public int[] getScopes() { return types; }
        }).setBaseUrl("https://iap-api.example/").setDebugEnabled(true).start();
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("no answer in time");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Before
    public void setUp() {
        AccountRoutes.install();
        // a new app run: the provider is empty, so the "logged in" cache starts unknown
        org.account.core.data.DbProvider.sReady = null;
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        configure(app, 3, 7, 8, 9, 11, 12, 14, 15);
    }

    Result restore(int type, Bundle bundle) {
        Result r = new Result();
        LoginHandler.LoginHandlerFactory.createFromContext(activity, type).restore(bundle, r);
        await(() -> r.done);
        return r;
    }

    static Bundle bundle(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    void assertStored(AccountRoutes.Account given, int type, Result r) {
        assertNotNull("login failed: " + r.failCode + " " + r.failMsg, r.account);
        AccountRecord stored = AccountSession.getLoggedInAccount(app);
        assertNotNull(stored);
        assertEquals(given.supaNo, stored.supaNo);
        assertEquals(type, stored.loginType);
        assertEquals(4, stored.accountStatus);
        assertNotNull(stored.sid);
        // the session can sign later calls: it holds the server's key and the client value it was opened with
        assertNotNull(stored.identity);
        assertNotNull(stored.random);
        assertTrue(AccountSession.isLoggedIn(app));
    }

    @Test
    public void wechatCodeLoginType9StoresTheAccount() {
        AccountRoutes.Account given = AccountRoutes.give("wechat:code-9", "wx");
        assertStored(given, 9, restore(9, bundle("code", "code-9")));
        // the server got the code as the WeChat auth code of an account_type 9 sign-in
        Map<String, String> sent = last();
        assertEquals("9", sent.get("account_type"));
        assertEquals("code-9", sent.get("token"));
        assertEquals("YOUR_APP_ID", sent.get("app_id"));
    }

    @Test
    public void refusedCodeFailsAndStoresNothing() {
        Result r = restore(9, bundle("code", "never-given"));
        assertNull(r.account);
        assertEquals(40004, r.failCode);
        assertNull(AccountSession.getLoggedInAccount(app));
    }

    @Test
    public void thirdPartyCodeLoginType12() {
        AccountRoutes.Account given = AccountRoutes.give("wechat:code-12", "third");
        assertStored(given, 12, restore(12, bundle("code", "code-12")));
    }

    @Test
    public void tokenTypes3And14And15StoreTheAccount() {
        int[] types = {3, 14, 15};
        for (int type : types) {
            AccountRoutes.Account given = AccountRoutes.give("token:1380000" + type, "t" + type);
            assertStored(given, type, restore(type, bundle("code", "1380000" + type)));
        }
    }

    @Test
    public void passwordLoginType7RegistersThenRefusesAWrongPassword() {
        Result r = new Result();
        LoginHandler.LoginHandlerFactory.createFromContext(activity, 7)
                .restore(bundle("user_name", "a@b.example", "password", "pw1"), r);
        await(() -> r.done);
        assertNotNull("login failed: " + r.failCode, r.account);
        assertEquals("a@b.example", AccountSession.getLoggedInAccount(app).nickName);

        Result wrong = new Result();
        LoginHandler.LoginHandlerFactory.createFromContext(activity, 7)
                .restore(bundle("user_name", "a@b.example", "password", "other"), wrong);
        await(() -> wrong.done);
        assertEquals(40004, wrong.failCode);
    }

    @Test
    public void phoneLoginType8ThenSmsCodeStoresTheAccount() {
        AccountRoutes.Account given = AccountRoutes.give("phone:13800000008", "phone");
        Result r = new Result();
        LoginHandler handler = LoginHandler.LoginHandlerFactory.createFromContext(activity, 8);
        handler.restore(bundle("user_name", "13800000008", "nation_code", "86"), r);
        await(() -> r.done);
        assertNotNull("phone step failed: " + r.failCode, r.account);
        // the phone step opens the session only; nothing is stored before the SMS code
        assertNull(AccountSession.getLoggedInAccount(app));

        Result sms = new Result();
        handler.handleMessage(AccountRoutes.SMS_CODE, sms);
        await(() -> sms.done);
        assertStored(given, 8, sms);
    }

    @Test
    public void oneClickTokenType8StoresTheAccount() {
        AccountRoutes.Account given = AccountRoutes.give("token:carrier-token", "one");
        Result r = new Result();
        Bundle b = bundle("token", "carrier-token");
        LoginHandler.LoginHandlerFactory.createFromContext(activity, 8).restore(b, r);
        await(() -> r.done);
        assertStored(given, 8, r);
    }

    @Test
    public void restoreWithoutBundleOrListenerDoesNotThrow() {
        // code 3, password 7, sms 8, token 14, third party 15
        List<Integer> threw = new ArrayList<>();
        for (int type : new int[]{3, 7, 8, 14, 15}) {
            try {
                LoginHandler.LoginHandlerFactory.createFromContext(activity, type).restore(null, null);
            } catch (RuntimeException e) {
                threw.add(type);
            }
        }
        assertEquals(List.of(), threw);
    }

    @Test
    public void codeAndThirdPartyLoginsEndThePrepareStateBeforeTheOutcome() {
        Map<String, List<String>> seen = new TreeMap<>();
        for (int type : new int[]{3, 15}) {
            AccountRoutes.give("token:1390000" + type, "t" + type);
            for (String code : new String[]{"1390000" + type, "never-given"}) {
                Ordered r = new Ordered();
                LoginHandler.LoginHandlerFactory.createFromContext(activity, type).restore(bundle("code", code), r);
                await(() -> r.done);
                seen.put(type + " " + code, r.events);
            }
        }
        assertEquals(Map.of("3 13900003", List.of("finish", "success"), "3 never-given", List.of("finish", "failed"),
                "15 139000015", List.of("finish", "success"), "15 never-given", List.of("finish", "failed")), seen);
    }

    @Test
    public void smsLoginWithNeitherNameNorTokenEndsThePrepareState() {
        Ordered r = new Ordered();
        LoginHandler.LoginHandlerFactory.createFromContext(activity, 8).restore(new Bundle(), r);
        assertEquals(List.of("finish"), r.events);
    }

    @Test
    public void typeOutsideTheConfiguredOnesIsRefused() {
        configure(app, 8, 15, 9, 11);
        try {
            LoginHandler.LoginHandlerFactory.createFromContext(activity, 7);
            fail("type 7 is not configured");
        } catch (AccountException e) {
            assertEquals(7, e.getCode());
        }
    }

    static Map<String, String> last() {
        List<Map<String, String>> all = AccountRoutes.received();
        return all.get(all.size() - 1);
    }
}

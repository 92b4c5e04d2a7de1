package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ai.account.ui.ThirdLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import account.model.AccountRecord;
import app.account.login.AccountSession;
import app.attribution.SdkInitializer;
import app.login.AccountInfo;
import app.login.LoginHandler;
import app.network2.EmptyCallback;
import app.stats.AppInfo;
import auth.AccountApi;
import auth.LoginFlowsTest;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import platform.PlatformInfo;
import standin.server.AccountRoutes;
import standin.server.Reply;
import standin.server.StandInServer;

/**
 * The account SDK start (SdkInitializer -> AccountSdk.initialize): the config it builds reaches account.example,
 * its error handler opens the login chooser on a session error and shows other errors; one-click carrier login
 * through OneLoginManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountSdkTest {
    Application app;

    @Before
    public void setUp() {
        AccountRoutes.install();
        org.account.core.data.DbProvider.sReady = null;
        JVerificationInterface.carrierToken = null;
        app = RuntimeEnvironment.getApplication();
        // the app facade as App sets it up
        AppInfo.initSdk(RuntimeEnvironment.getApplication(), 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", resids.GroupAIds.id1, resids.GroupBIds.id3);
        SdkInitializer.INSTANCE.init(app);
    }

    AccountRecord guestLogin() {
        LoginFlowsTest.Result r = new LoginFlowsTest.Result();
        AccountSession.ensureLoggedIn(app, r);
        LoginFlowsTest.await(() -> r.done);
        return AccountSession.getLoggedInAccount(app);
    }

    @Test
    public void sdkConfigSignsInAndSessionErrorsOpenTheChooser() {
        AccountRecord guest = guestLogin();
        assertNotNull(guest);
        assertEquals(11, guest.loginType);
        assertEquals("YOUR_APP_ID", AccountRoutes.received().get(AccountRoutes.received().size() - 1).get("app_id"));

        // the account is withdrawn on the server; the next signed call gets a session error
        final int[] codes = {0, 0};
        new AccountApi(app).refreshSession(new EmptyCallback() {
            @Override public void onSuccess(Object result) { codes[0] = 1; }
            @Override public void onFailure(int code, String msg) { codes[0] = code; }
        });
        LoginFlowsTest.await(() -> codes[0] != 0);
        assertEquals(1, codes[0]);
        new AccountApi(app).refreshSession(new EmptyCallback() {
            @Override public void onSuccess(Object result) { codes[1] = 1; }
            @Override public void onFailure(int code, String msg) { codes[1] = code; }
        });
        LoginFlowsTest.await(() -> codes[1] != 0);
        assertEquals(40005, codes[1]);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdLoginActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("error_token", chooser.getStringExtra("form_source"));
    }

    @Test
    public void anAnswerTheCookieConverterCannotReadIsNotAskedAgain() {
        // the SDK's config, with the account host moved off the account routes to a JSON answer without a charset
        AccountInfo sdk = PlatformInfo.getSession();
        PlatformInfo.newBuilder(app).setAccountInfo((AccountInfo) Proxy.newProxyInstance(AccountInfo.class.getClassLoader(),
                new Class<?>[]{AccountInfo.class}, (proxy, m, args) ->
                        m.getName().equals("getHost") ? "https://account.example/v9/" : m.invoke(sdk, args))).start();
        StandInServer.route("account.example", "/v9/user/register",
                ex -> Reply.of(200, "application/json", "{\"error_code\":0,\"data\":{}}".getBytes(StandardCharsets.UTF_8)));

        final int[] code = {0};
        new AccountApi(app).fetchSession("sid-1", new EmptyCallback() {
            @Override public void onSuccess(Object result) { code[0] = 1; }
            @Override public void onFailure(int c, String msg) { code[0] = c == 0 ? -1 : c; }
        });
        LoginFlowsTest.await(() -> code[0] != 0);
        assertEquals(1, StandInServer.start().received("account.example").stream()
                .filter(ex -> ex.path.startsWith("/v9/")).count());
    }

    @Test
    public void otherErrorsAreShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginFlowsTest.Result r = new LoginFlowsTest.Result();
        Bundle b = new Bundle();
        b.putString("code", "unknown-code");
        LoginHandler.LoginHandlerFactory.createFromContext(activity, 9).restore(b, r);
        LoginFlowsTest.await(() -> r.done);
        assertEquals(40004, r.failCode);
        assertEquals("account refused", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneClickCarrierLoginStoresTheAccount() {
        AccountRoutes.Account given = AccountRoutes.give("token:carrier-1", "carrier");
        JVerificationInterface.carrierToken = "carrier-1";
        OneLoginManager.INSTANCE.initSdk(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdLoginActivity.ThirdLoginLauncher.startActivity(activity, "my_page", null);
        LoginFlowsTest.await(() -> AccountSession.getLoggedInAccount(app) != null);
        assertEquals(given.supaNo, AccountSession.getLoggedInAccount(app).supaNo);
        assertEquals(8, AccountSession.getLoggedInAccount(app).loginType);
    }

    @Test
    public void withoutCarrierVerificationTheChooserOpens() {
        OneLoginManager.INSTANCE.initSdk(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdLoginActivity.ThirdLoginLauncher.startActivity(activity, "my_page", null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdLoginActivity.class.getName(), chooser.getComponent().getClassName());
    }
}

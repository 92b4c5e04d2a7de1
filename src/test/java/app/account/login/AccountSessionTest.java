package app.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.model.AccountRecord;
import app.network2.EmptyCallback;
import auth.LoginFlowsTest;
import standin.server.AccountRoutes;

/**
 * Login state: the guest login (type 11) from ensureLoggedIn, then logout, locally at once and on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountSessionTest {
    Context app;

    @Before
    public void setUp() {
        AccountRoutes.install();
        // a new app run: the provider is empty, so the "logged in" cache starts unknown
        org.account.core.data.DbProvider.sReady = null;
        app = RuntimeEnvironment.getApplication();
        LoginFlowsTest.configure(app, 8, 15, 9, 11);
    }

    @Test
    public void guestLoginThenLogoutLocallyAndOnTheServer() {
        assertFalse(AccountSession.isLoggedIn(app));
        LoginFlowsTest.Result r = new LoginFlowsTest.Result();
        AccountSession.ensureLoggedIn(app, r);
        LoginFlowsTest.await(() -> r.done);

        AccountRecord stored = AccountSession.getLoggedInAccount(app);
        assertNotNull(stored);
        assertEquals(11, stored.loginType);
        assertTrue(stored.isSpecialLoginType());
        assertTrue(AccountRoutes.hasSession(stored.supaNo));

        final String[] answer = new String[1];
        AccountSession.logout(app, new EmptyCallback() {
            @Override public void onSuccess(Object result) { answer[0] = "ok:" + result; }
            @Override public void onFailure(int code, String msg) { answer[0] = "fail:" + code; }
        });
        // the local account is gone before the server answers
        assertNull(AccountSession.getLoggedInAccount(app));
        assertFalse(AccountSession.isLoggedIn(app));
        LoginFlowsTest.await(() -> answer[0] != null);
        assertEquals("ok:ok", answer[0]);
        // the server accepted the signed logout and closed the session
        assertFalse(AccountRoutes.hasSession(stored.supaNo));
    }
}

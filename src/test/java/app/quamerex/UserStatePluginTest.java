package app.quamerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.events.VelreZoPayRepo;
import app.attribution.PrivacyDialogInitializer;
import app.login.LoginHandler;
import app.plugin.Dart;
import app.vip.VipTestSupport;

import auth.LoginFlowsTest;

import com.ai.aigc_avatars.MainActivity;
import com.alipay.sdk.app.PayTask;
import com.brilaria.lazyprofit.activity.VipBuyActivity;
import com.brilaria.lazyprofit.presenter.VelreZoPayPresenter;

import io.flutter.plugin.common.MethodCall;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import standin.server.AccountRoutes;
import standin.server.VipRoutes;

/** user_state as Dart calls it on MainActivity's engine: the VIP buy shortcut, and its userStateChanged and vipStateChanged pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserStatePluginTest {
    private static final String CHANNEL = "com.moran/user_state";

    private MainActivity start() {
        VipTestSupport.INSTANCE.start("u1"); // AppInfo and IapModule as App sets them up, against the stand-in VIP server
        return Robolectric.buildActivity(MainActivity.class).create().get();
    }

    @Test
    public void goShortcutOpensTheVipBuyScreenWithTheShortcutExtras() {
        MainActivity activity = start();

        Map<String, Object> args = new HashMap<>();
        args.put("shortCut", "welfare");
        Dart.Reply reply = Dart.invoke(activity.getFlutterEngine(), CHANNEL, "goShortcut", args);

        assertTrue(reply.answered);
        assertFalse(reply.notImplemented);
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("Shortcut", buy.getStringExtra("from_source"));
        Map<String, String> extra = new HashMap<>();
        extra.put("welfare", "1");
        extra.put("page", "4");
        assertEquals(extra, buy.getSerializableExtra("extra"));
    }

    @Test
    public void logoutSignsInAGuestAndTellsDartTheUserChanged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.account.core.data.DbProvider.sReady = null;
        MainActivity activity = start();
        LoginFlowsTest.configure(app, 8, 15, 9, 11);
        PrivacyDialogInitializer.INSTANCE.init(app); // the login hook, as App.onCreate's PrivacyInitializer sets it
        AccountRoutes.install();
        AccountRoutes.give("wechat:us-code", "us user");
        LoginFlowsTest.Result signedIn = new LoginFlowsTest.Result();
        Bundle code = new Bundle();
        code.putString("code", "us-code");
        LoginHandler.LoginHandlerFactory.createFromContext(activity, 9).restore(code, signedIn);
        LoginFlowsTest.await(() -> signedIn.done);
        List<MethodCall> pushes = Dart.calls(activity.getFlutterEngine(), CHANNEL);

        Dart.Reply reply = Dart.invoke(activity.getFlutterEngine(), CHANNEL, "logout", null);
        LoginFlowsTest.await(() -> reply.answered && pushes.stream().anyMatch(c -> c.method.equals("userStateChanged")));

        assertTrue(new JSONObject((String) reply.value).getBoolean("success"));
    }

    @Test
    public void aVipRefreshAfterAPaidOrderTellsDartTheUserIsVip() throws Exception {
        MainActivity activity = start();
        VipTestSupport.INSTANCE.await("the goods preload", () -> VelreZoPayRepo.INSTANCE.getRules() != null);
        Map<String, String> alipay = new HashMap<>();
        alipay.put("resultStatus", "9000");
        alipay.put("result", "{}");
        alipay.put("memo", "");
        PayTask.setNextResult(alipay);
        boolean[] paid = new boolean[1];
        new VelreZoPayPresenter().buy(activity, 52, "vip_month", null, (a, ok, b) -> Unit.INSTANCE, order -> {
            try {
                VipRoutes.markPaid(VipRoutes.orders().get(0).getString("orderId"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            paid[0] = true;
            return Unit.INSTANCE;
        }, (a, b, c, d) -> Unit.INSTANCE, null);
        VipTestSupport.INSTANCE.await("the payment", () -> paid[0]);
        List<MethodCall> pushes = Dart.calls(activity.getFlutterEngine(), CHANNEL);

        assertTrue(Dart.invoke(activity.getFlutterEngine(), CHANNEL, "refreshVipInfo", null).answered);
        VipTestSupport.INSTANCE.await("vipStateChanged", () -> pushes.stream().anyMatch(c -> c.method.equals("vipStateChanged")
                && ((String) c.arguments).contains("\"isVip\":true")));
    }
}

package com.ai.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.model.AccountRecord;
import app.account.login.AccountSession;
import app.ui2.ViewIds;
import app.wechat.WechatRegistry;
import auth.LoginFlowsTest;
import standin.server.AccountRoutes;

/**
 * The login chooser (ThirdLoginActivity) from its launcher: its views, the agreement dialog, WeChat login through
 * to the stored account; and the in-app web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginScreensTest {
    Activity host;

    @Before
    public void setUp() {
        AccountRoutes.install();
        org.account.core.data.DbProvider.sReady = null;
        // the app facade as App sets it up
        app.stats.AppInfo.initSdk(RuntimeEnvironment.getApplication(), 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", resids.GroupAIds.id1, resids.GroupBIds.id3);
        LoginFlowsTest.configure(RuntimeEnvironment.getApplication(), 8, 15, 9, 11);
        WechatRegistry.registerApp2(RuntimeEnvironment.getApplication(), "YOUR_WECHAT_APP_ID");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    ThirdLoginActivity openChooser() {
        ThirdLoginActivity.ThirdLoginLauncher.startActivity(host, "my_page", "flag");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ThirdLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("my_page", started.getStringExtra("form_source"));
        return Robolectric.buildActivity(ThirdLoginActivity.class, started).setup().get();
    }

    @Test
    public void chooserOpensWithItsViewsAndAgreementLinks() {
        ThirdLoginActivity chooser = openChooser();
        assertNotNull(chooser.findViewById(ViewIds.phoneLoginButton));
        assertNotNull(chooser.findViewById(ViewIds.wechatLoginButton));
        assertNotNull(chooser.findViewById(ViewIds.agreeCheck));
        TextView privacy = chooser.findViewById(ViewIds.privacyText);
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // a link opens the agreement in the in-app web page
        links[0].onClick(privacy);
        Intent web = shadowOf(chooser).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://policy.example/app/user_privacy.html", web.getStringExtra("load_url"));
    }

    @Test
    public void wechatNeedsTheAgreementThenLogsInAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechatApp());
        AccountRoutes.Account given = AccountRoutes.give("wechat:chooser-code", "chooser");
        ThirdLoginActivity chooser = openChooser();

        chooser.findViewById(ViewIds.wechatLoginButton).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // the dialog's agree button records the agreement and goes on with WeChat
        agreement.findViewById(ViewIds.negativeButton).performClick();
        assertFalse(agreement.isShowing());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "chooser-code";
        Robolectric.buildActivity(com.zalnodor.wallpaperaccts.wxapi.WXEntryActivity.class).create().get().onResp(resp);
        LoginFlowsTest.await(chooser::isFinishing);
        AccountRecord stored = AccountSession.getLoggedInAccount(chooser);
        assertEquals(given.supaNo, stored.supaNo);
    }

    @Test
    public void wechatMissingShowsAToast() {
        ThirdLoginActivity chooser = openChooser();
        chooser.findViewById(ViewIds.agreeLayout).performClick();
        chooser.findViewById(ViewIds.wechatLoginButton).performClick();
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
    }

    @Test
    public void webPageLoadsItsUrl() {
        WebViewActivity.WebViewLauncher.startActivity(host, "https://policy.example/app/privacy.html");
        Intent started = shadowOf(host).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView web = page.findViewById(ViewIds.webView);
        assertEquals("https://policy.example/app/privacy.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(ViewIds.closeButton).performClick();
        assertTrue(page.isFinishing());
    }

    static PackageInfo wechatApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // not WeChat's signature: the SDK finds no genuine WeChat and only the login broadcast matters here
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0102")};
        return info;
    }
}

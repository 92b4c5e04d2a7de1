/*
 * Payment entry activity whose behavior comes entirely from WxPayBaseActivity.
 */
package com.tortevia.wallpaperaccts.wxapi;

import app.social.pay.WxPayBaseActivity;

import java.util.LinkedHashMap;

public final class WXPayEntryActivity extends WxPayBaseActivity {

    public WXPayEntryActivity() {
        new LinkedHashMap<>();
    }
}

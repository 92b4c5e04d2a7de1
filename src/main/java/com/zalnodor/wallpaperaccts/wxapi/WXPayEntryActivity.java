/*
 * Declares a final pay entry activity that adds nothing to BaseWXPayEntryActivity.
 */
package com.zalnodor.wallpaperaccts.wxapi;

import com.brilaria.lazyprofit.activity.wx.BaseWXPayEntryActivity;

public final class WXPayEntryActivity extends BaseWXPayEntryActivity {
}

/*
 * Adds nothing to WxEntryBaseActivity; all entry handling is inherited.
 */
package com.tortevia.wallpaperaccts.wxapi;

import app.social.login.base.WxEntryBaseActivity;

public class WXEntryActivity extends WxEntryBaseActivity {
}

/*
 * Declares an entry activity in this package that adds nothing to its superclass.
 */
package com.zalnodor.wallpaperaccts.wxapi;

public class WXEntryActivity extends app.wechat.login.WXEntryActivity {
}

package com.zalnodor.wallpaperaccts.wxapi;

import wechat.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}

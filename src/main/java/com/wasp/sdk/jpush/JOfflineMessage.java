package com.wasp.sdk.jpush;

public class JOfflineMessage {
    public String msgExtras;
}

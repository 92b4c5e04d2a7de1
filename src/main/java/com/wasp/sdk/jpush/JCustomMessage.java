package com.wasp.sdk.jpush;

public class JCustomMessage {
    public String message;
}

package com.wasp.sdk.jpush;

public class JNotificationMessage {
}

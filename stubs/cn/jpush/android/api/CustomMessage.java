// Stand-in for JiGuang JPush's cn.jpush.android.api.CustomMessage (a pass-through message).
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
}

/*
 * Stand-in for JiGuang JVerification (cn.jiguang.verifysdk.api), not served by any registry: only what
 * app/ui2/OneLoginManager calls.
 */
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}

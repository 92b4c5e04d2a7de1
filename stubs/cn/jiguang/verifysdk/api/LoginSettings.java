/*
 * Stand-in for JiGuang JVerification (cn.jiguang.verifysdk.api), not served by any registry: only what
 * app/ui2/OneLoginManager calls.
 */
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    boolean autoFinish;
    int timeout;
    AuthPageEventListener listener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.listener = listener;
    }

    public AuthPageEventListener getAuthPageEventListener() {
        return listener;
    }
}

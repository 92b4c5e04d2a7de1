package app.account;

import android.os.Bundle;

import account.model.AccountRecord;
import app.login.LoginResultCallback;
import platform.PlatformInfo;

/**
 * Login analytics and the login announcement: events go to the SDK's event logger, a stored login
 * to its login result callback.
 */
public class AccountEventHub {
    public static final AccountEventHub instance = new AccountEventHub();

    /**
     * Event id under which this hub's login events are logged.
     */
    static final int EVENT_LOGIN = 67244150;

    public void notifyLogin(int loginType, AccountRecord account) {
        LoginResultCallback callback = PlatformInfo.getLoginResultCallback();
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("supa_no", account == null ? null : account.supaNo);
            callback.onResult(loginType, bundle);
        }
    }

    public String getLoginTypeName(int loginType) {
        switch (loginType) {
            case 3:
                return "code";
            case 7:
                return "password";
            case 8:
                return "phone";
            case 9:
                return "wechat";
            case 11:
                return "guest";
            case 12:
                return "third";
            case 14:
                return "code_step";
            case 15:
                return "token";
            default:
                return String.valueOf(loginType);
        }
    }

    public void track(Bundle bundle) {
        PlatformInfo.EventLogger logger = PlatformInfo.getEventLogger();
        if (logger != null) {
            logger.log(EVENT_LOGIN, bundle);
        }
    }

    public void logEvent(Bundle bundle) {
        track(bundle);
    }

    public void beginLogin(int loginType) {
        track(loginBundle(loginType, "start"));
    }

    public void recordStart(int loginType) {
        beginLogin(loginType);
    }

    public void endLogin(int loginType, int code, String msg) {
        Bundle bundle = loginBundle(loginType, "end");
        bundle.putString("result_s", "fail");
        bundle.putString("error_code_s", String.valueOf(code));
        bundle.putString("error_msg_s", msg);
        track(bundle);
    }

    public void recordFailure(int loginType, int code, String msg) {
        endLogin(loginType, code, msg);
    }

    private Bundle loginBundle(int loginType, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "login");
        bundle.putString("type_s", getLoginTypeName(loginType));
        bundle.putString("action_s", action);
        return bundle;
    }
}

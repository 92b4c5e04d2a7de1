/*
 * Logs in by phone verification or by token, using values from the bundle that restore stores, and
 * can also exchange a ticket for a profile through handleMessage. onAttach picks the path: a
 * non-empty user_name goes to loginByPhone, otherwise a non-empty token goes to loginByToken, and
 * otherwise the prepare state just ends. loginByPhone logs a start event and an end event with a
 * success or fail result to AccountEventHub. loginByToken and loginByTicket instead open a login
 * in the hub with beginLogin and close it with endLogin on failure. The session field keeps the
 * account from a phone login and supplies it to loginByTicket.
 */
package auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import account.model.AccountRecord;
import app.account.AccountEventHub;
import app.account.login.AccountSession;
import app.login.BaseLoginHandler;
import app.login.LoginHost;
import app.login.LoginListener;
import app.request.RequestCallback;

public class SmsLoginHandler extends BaseLoginHandler {
    /**
     * Set by restore and read by onAttach; when it is null, no login is attempted.
     */
    private Bundle bundle;
    /**
     * Holds the account from a successful phone login, or the logged-in account that loginByTicket
     * loads while this is still null.
     */
    private AccountRecord session;

    public SmsLoginHandler(LoginHost host, int type) {
        super(host, type);
    }

    private void loginByPhone(String loginName, String saltKey, final LoginListener listener) {
        // The start event has the same name_s and type_s values as the end events logged in the
        // callback and differs only in action_s.
        Bundle event = new Bundle();
        event.putString("name_s", "verificationCode");
        event.putString("type_s", "phone");
        event.putString("action_s", "start");
        AccountEventHub.instance.logEvent(event);
        // saltKey carries the nation_code value from the bundle and is sent after the fixed "1".
        new AccountApi(this.host.getContext()).authorizeThirdParty(loginName, this.loginType, "1", saltKey, new RequestCallback() { // from class: auth.SmsLoginHandler.1
            @Override // app.request.RequestCallback
            public void onStart() {
                LoginListener loginListener = listener;
                if (loginListener != null) {
                    loginListener.onPreLogin(SmsLoginHandler.this.loginType);
                }
            }

            @Override // app.request.RequestCallback
            public void onFinish() {
            }

            public void handleSuccess(AccountRecord session) {
                Bundle event2 = new Bundle();
                event2.putString("name_s", "verificationCode");
                event2.putString("type_s", "phone");
                event2.putString("action_s", "end");
                event2.putString("result_s", "success");
                AccountEventHub.instance.logEvent(event2);
                // The phone-login account is only kept in the session field and is not saved here,
                // unlike on the token and ticket paths.
                SmsLoginHandler.this.session = session;
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginSuccess(session);
                }
            }

            @Override // app.request.RequestCallback
            public void onSuccess(Object o) {
                handleSuccess((AccountRecord) o);
            }

            @Override // app.request.RequestCallback
            public void onFailure(int errorCode, String reason) {
                Bundle event2 = new Bundle();
                event2.putString("name_s", "verificationCode");
                event2.putString("type_s", "phone");
                event2.putString("action_s", "end");
                event2.putString("result_s", "fail");
                AccountEventHub.instance.logEvent(event2);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginFailed(errorCode, reason);
                }
            }
        });
    }

    private void loginByToken(String accessToken, final boolean bindOnly, final LoginListener listener) {
        // beginLogin runs before the request is sent, and only the failure path closes the login
        // with endLogin.
        AccountEventHub.instance.beginLogin(this.loginType);
        new AccountApi(this.host.getContext()).updateProfile(accessToken, bindOnly, this.loginType, "1", new RequestCallback() { // from class: auth.SmsLoginHandler.2
            @Override // app.request.RequestCallback
            public void onStart() {
                LoginListener loginListener = listener;
                if (loginListener != null) {
                    loginListener.onPreLogin(SmsLoginHandler.this.loginType);
                }
            }

            @Override // app.request.RequestCallback
            public void onFinish() {
            }

            public void handleSuccess(AccountRecord session) {
                // A bind-only request skips saving the account but still reports success.
                if (!bindOnly) {
                    session.saveAccount(SmsLoginHandler.this.host.getContext(), session);
                }
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginSuccess(session);
                }
            }

            @Override // app.request.RequestCallback
            public void onSuccess(Object o) {
                handleSuccess((AccountRecord) o);
            }

            @Override // app.request.RequestCallback
            public void onFailure(int errorCode, String errorMessage) {
                // The hub hears of the failure before the listener does, and the server's
                // errorCode is passed through unchanged.
                AccountEventHub.instance.endLogin(SmsLoginHandler.this.loginType, errorCode, errorMessage);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginFailed(errorCode, errorMessage);
                }
            }
        });
    }

    @Override // app.login.BaseLoginHandler
    public void restore(Bundle bundle, LoginListener listener) {
        // The bundle is stored before super.restore so onAttach can read it if the base class
        // calls it.
        this.bundle = bundle;
        super.restore(bundle, listener);
    }

    @Override // app.login.BaseLoginHandler
    protected void onAttach(LoginListener listener) {
        if (listener != null) {
            listener.onPrePrepare(this.loginType);
        }
        // A null bundle ends the prepare state without a request.
        if (this.bundle == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }
        String userName = this.bundle.getString("user_name");
        String code = this.bundle.getString("nation_code");
        // A name takes priority: when user_name is set, the token and bind values are never read.
        if (!TextUtils.isEmpty(userName)) {
            loginByPhone(userName, code, listener);
            return;
        }
        String token = this.bundle.getString("token");
        // getBoolean gives false when bind is absent, so a token with no bind flag makes a full
        // login that saves the account.
        boolean bind = this.bundle.getBoolean("bind");
        // With neither a name nor a token, nothing is sent and the prepare state is ended.
        if (!TextUtils.isEmpty(token)) {
            loginByToken(token, bind, listener);
        } else if (listener != null) {
            listener.onPrepareFinish();
        }
    }

    @Override // app.login.BaseLoginHandler
    public void handleMessage(String message, LoginListener callback) {
        // A message is used as the access token for a full login that saves the account.
        loginByTicket(message, false, callback);
    }

    public void loginByTicket(String accessToken, final boolean bindOnly, final LoginListener onResult) {
        if (onResult != null) {
            onResult.onPrePrepare(this.loginType);
        }
        // The login is opened in the hub before the session lookup and the request, and the
        // failure callback closes it with endLogin.
        AccountEventHub.instance.beginLogin(this.loginType);
        // When no phone login has set the session, the stored logged-in account is used instead.
        if (this.session == null) {
            this.session = AccountSession.getLoggedInAccount(this.host.getContext());
        }
        new AccountApi(this.host.getContext()).saveProfile(this.session, accessToken, bindOnly, this.loginType, new RequestCallback() { // from class: auth.SmsLoginHandler.3
            @Override // app.request.RequestCallback
            public void onStart() {
                LoginListener loginListener = onResult;
                if (loginListener != null) {
                    loginListener.onPreLogin(SmsLoginHandler.this.loginType);
                }
            }

            @Override // app.request.RequestCallback
            public void onFinish() {
            }

            public void handleSuccess(AccountRecord session) {
                if (!bindOnly) {
                    session.saveAccount(SmsLoginHandler.this.host.getContext(), session);
                }
                if (onResult != null) {
                    onResult.onPrepareFinish();
                    onResult.onLoginSuccess(session);
                }
            }

            @Override // app.request.RequestCallback
            public void onSuccess(Object o) {
                handleSuccess((AccountRecord) o);
            }

            @Override // app.request.RequestCallback
            public void onFailure(int errorCode, String errorMessage) {
                AccountEventHub.instance.endLogin(SmsLoginHandler.this.loginType, errorCode, errorMessage);
                if (onResult != null) {
                    onResult.onPrepareFinish();
                    onResult.onLoginFailed(errorCode, errorMessage);
                }
            }
        });
    }

    @Override // app.login.BaseLoginHandler
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

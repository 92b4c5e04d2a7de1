/*
 * Restores a login from a "code" string in a Bundle, much as CodeLoginStep does, but with type 9.
 * It records start and failure events in AccountEventHub and passes the server's failure code
 * through unchanged.
 */
package auth;

import android.os.Bundle;

import account.model.AccountRecord;
import app.account.AccountEventHub;
import app.login.BaseLoginHandler;
import app.login.LoginHost;
import app.login.LoginListener;
import app.request.RequestCallback;

public class TokenLoginStep extends BaseLoginHandler {

    public TokenLoginStep(LoginHost host, int loginType) {
        super(host, loginType);
    }

    @Override
    protected void onAttach(LoginListener listener) {}

    @Override
    public void restore(Bundle params, final LoginListener listener) {
        if (listener != null) {
            listener.onPrePrepare(loginType);
        }
        // A null Bundle ends preparation with no request and no recorded start.
        if (params == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }
        // The start is recorded only once there are params to log in with.
        AccountEventHub.instance.recordStart(loginType);
        String token = params.getString("code");

        AccountApi api = new AccountApi(host.getContext());
        // An empty token makes loginByToken fail at once with -4113. That code is recorded, then
        // forwarded as-is to onLoginFailed.
        api.loginByToken(token, 9, new RequestCallback() {
            public void handleAccount(AccountRecord user) {
                // The account is saved before the listener is told.
                user.saveAccount(host.getContext(), user);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginSuccess(user);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // The failure is recorded even when there is no listener to notify.
                AccountEventHub.instance.recordFailure(loginType, code, error);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginFailed(code, error);
                }
            }

            @Override
            public void onFinish() {}

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onPreLogin(loginType);
                }
            }

            @Override
            public void onSuccess(Object result) {
                handleAccount((AccountRecord) result);
            }
        });
    }
}

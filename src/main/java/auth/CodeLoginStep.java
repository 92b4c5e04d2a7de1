/*
 * Restores a login from a "code" string in a Bundle. It calls AccountApi.loginByToken with type
 * 12, saves the returned account and reports success or failure to the listener, with
 * onPrepareFinish coming before the outcome.
 */
package auth;

import android.os.Bundle;

import account.model.AccountRecord;
import app.login.BaseLoginHandler;
import app.login.LoginHost;
import app.login.LoginListener;
import app.request.RequestCallback;

public class CodeLoginStep extends BaseLoginHandler {

    public CodeLoginStep(LoginHost host, int loginType) {
        super(host, loginType);
    }

    @Override
    protected void onAttach(LoginListener listener) {}

    @Override
    public void restore(Bundle params, final LoginListener listener) {
        // onPrePrepare is sent before any check, so every path below ends with a matching
        // onPrepareFinish.
        if (listener != null) {
            listener.onPrePrepare(loginType);
        }
        // With no Bundle there is nothing to restore, so preparation just finishes without a
        // request.
        if (params == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }
        // A missing key yields null, and loginByToken then calls onFailure(-4113, ...)
        // synchronously, which this class reports as -101.
        String token = params.getString("code");

        AccountApi api = new AccountApi(host.getContext());
        api.loginByToken(token, 12, new RequestCallback() {
            public void handleAccount(AccountRecord user) {
                // The account is saved before the listener hears of success.
                user.saveAccount(host.getContext(), user);
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginSuccess(user);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null) {
                    listener.onPrepareFinish();
                    // Every failure code is replaced by -101, while the error text is passed on
                    // unchanged.
                    listener.onLoginFailed(-101, error);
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

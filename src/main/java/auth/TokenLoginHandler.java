/*
 * Completes a login by checking the code from the restore bundle through AccountApi.verifyCode and
 * saving the account that comes back. restore reports onPrePrepare and ends the prepare state at
 * once when there is no bundle. Otherwise it sends the request, whose callback reports onPreLogin
 * on start, then onPrepareFinish followed by success or failure. onAttach does nothing.
 */
package auth;

import android.os.Bundle;

import account.model.AccountRecord;
import app.login.BaseLoginHandler;
import app.login.LoginHost;
import app.login.LoginListener;
import app.request.RequestCallback;

public class TokenLoginHandler extends BaseLoginHandler {
    public TokenLoginHandler(LoginHost host, int checkerInit) {
        super(host, checkerInit);
    }

    @Override // app.login.BaseLoginHandler
    public void restore(Bundle bundle, final LoginListener listener) {
        if (listener != null) {
            listener.onPrePrepare(this.loginType);
        }
        // A null bundle ends the restore here.
        if (bundle == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }
        // A missing code gives null from getString, and that null is sent to verifyCode unchanged.
        String str = bundle.getString("code");
        new AccountApi(this.host.getContext()).verifyCode(str, "1", new RequestCallback() { // from class: auth.TokenLoginHandler.1
            @Override // app.request.RequestCallback
            public void onStart() {
                LoginListener loginListener = listener;
                if (loginListener != null) {
                    loginListener.onPreLogin(TokenLoginHandler.this.loginType);
                }
            }

            @Override // app.request.RequestCallback
            public void onFinish() {
            }

            public void handleSuccess(AccountRecord session) {
                // The account is saved before onPrepareFinish and onLoginSuccess are reported.
                session.saveAccount(TokenLoginHandler.this.host.getContext(), session);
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
                if (listener != null) {
                    listener.onPrepareFinish();
                    // Every failure reaches the listener as -101, and only the server's message is
                    // passed on.
                    listener.onLoginFailed(-101, errorMessage);
                }
            }
        });
    }

    @Override // app.login.BaseLoginHandler
    protected void onAttach(LoginListener callback) {
    }
}

/*
 * Signs in by sending a code from the restore bundle to AccountApi.sendCode and saving the account
 * that comes back. restore first reports onPrePrepare. With no bundle it ends the prepare state at
 * once; with a bundle it marks the login as begun in AccountEventHub and sends the request. The
 * anonymous RequestCallback reports onPreLogin when the request starts, then either saves the
 * account and reports success or reports failure. onAttach does nothing.
 */
package auth;

import android.os.Bundle;

import account.model.AccountRecord;
import app.account.AccountEventHub;
import app.login.BaseLoginHandler;
import app.login.LoginHost;
import app.login.LoginListener;
import app.request.RequestCallback;

public class CodeLoginHandler extends BaseLoginHandler {
    public CodeLoginHandler(LoginHost host, int type) {
        super(host, type);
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
        // The login is opened in the event hub only once a bundle is present, so the early return
        // above opens nothing there.
        AccountEventHub.instance.beginLogin(this.loginType);
        String str = bundle.getString("code");
        new AccountApi(this.host.getContext()).sendCode(str, "1", new RequestCallback() { // from class: auth.CodeLoginHandler.1
            @Override // app.request.RequestCallback
            public void onStart() {
                LoginListener loginListener = listener;
                if (loginListener != null) {
                    loginListener.onPreLogin(CodeLoginHandler.this.loginType);
                }
            }

            @Override // app.request.RequestCallback
            public void onFinish() {
            }

            // After the account is saved the listener gets onPrepareFinish and then onLoginSuccess.
            public void handleSuccess(AccountRecord session) {
                session.saveAccount(CodeLoginHandler.this.host.getContext(), session);
                LoginListener loginListener = listener;
                if (loginListener != null) {
                    loginListener.onPrepareFinish();
                    loginListener.onLoginSuccess(session);
                }
            }

            @Override // app.request.RequestCallback
            public void onSuccess(Object o) {
                handleSuccess((AccountRecord) o);
            }

            @Override // app.request.RequestCallback
            public void onFailure(int errorCode, String errorMessage) {
                LoginListener loginListener = listener;
                if (loginListener != null) {
                    loginListener.onPrepareFinish();
                    // The listener always receives -101 rather than the received errorCode, and
                    // the received code only decides whether the hub is told.
                    loginListener.onLoginFailed(-101, errorMessage);
                }
                // Only error -100 is passed on to the event hub's endLogin.
                if (errorCode == -100) {
                    AccountEventHub.instance.endLogin(CodeLoginHandler.this.loginType, errorCode, errorMessage);
                }
            }
        });
    }

    @Override // app.login.BaseLoginHandler
    protected void onAttach(LoginListener callback) {
    }
}

/*
 * Completes a login by sending the code from the restore bundle through AccountApi.resetPassword
 * and saving the account that comes back. restore reports onPrePrepare and ends the prepare state
 * at once when there is no bundle. Otherwise it sends the request, whose callback reports
 * onPreLogin and then success or failure. onAttach does nothing, and onActivityResult only passes
 * the call to the base class.
 */
package auth;

import android.content.Intent;
import android.os.Bundle;

import account.model.AccountRecord;
import app.login.BaseLoginHandler;
import app.login.LoginHost;
import app.login.LoginListener;
import app.request.RequestCallback;

public class ThirdPartyLoginHandler extends BaseLoginHandler {
    public ThirdPartyLoginHandler(LoginHost host, int type) {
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
        // A missing code gives null from getString, and that null is sent unchanged.
        String str = bundle.getString("code");
        new AccountApi(this.host.getContext()).resetPassword(str, "1", new RequestCallback() { // from class: auth.ThirdPartyLoginHandler.1
            @Override // app.request.RequestCallback
            public void onStart() {
                LoginListener loginListener = listener;
                if (loginListener != null) {
                    loginListener.onPreLogin(ThirdPartyLoginHandler.this.loginType);
                }
            }

            @Override // app.request.RequestCallback
            public void onFinish() {
            }

            // After the account is saved the listener gets onPrepareFinish and then onLoginSuccess.
            public void handleSuccess(AccountRecord session) {
                session.saveAccount(ThirdPartyLoginHandler.this.host.getContext(), session);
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
                    // Every failure reaches the listener as -1 with a fixed message, and the
                    // received errorCode and errorMessage are dropped.
                    loginListener.onLoginFailed(-1, "登录失败");
                }
            }
        });
    }

    @Override // app.login.BaseLoginHandler
    protected void onAttach(LoginListener callback) {
    }

    @Override // app.login.BaseLoginHandler
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

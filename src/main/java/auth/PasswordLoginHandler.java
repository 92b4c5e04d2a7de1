/*
 * Logs in with a user name and password kept from restore, and can also exchange a ticket for a
 * profile through handleMessage. restore stores the bundle before handing control to the base
 * class, and onAttach reads the bundle field that restore sets. The session field holds the
 * account from the last successful password login, and loginByTicket reuses it, falling back to
 * the logged-in account from AccountSession when the field is still null. Both onAttach and
 * loginByTicket report onPrePrepare, then onPreLogin when the request starts, and then
 * onPrepareFinish with success or failure, except for one failure case that skips onPrepareFinish.
 */
package auth;

import android.content.Intent;
import android.os.Bundle;

import account.model.AccountRecord;
import app.account.login.AccountSession;
import app.login.BaseLoginHandler;
import app.login.LoginHost;
import app.login.LoginListener;
import app.request.RequestCallback;
import platform.PlatformInfo;

public class PasswordLoginHandler extends BaseLoginHandler {
    /**
     * Set only by restore. When it is null, onAttach ends the prepare state without sending a
     * request.
     */
    private Bundle bundle;
    /**
     * Holds the account from the last successful password login, or the logged-in account that
     * loginByTicket loads while this is still null.
     */
    private AccountRecord session;

    public PasswordLoginHandler(LoginHost host, int type) {
        super(host, type);
    }

    @Override // app.login.BaseLoginHandler
    protected void onAttach(final LoginListener listener) {
        if (listener != null) {
            listener.onPrePrepare(this.loginType);
        }
        // A null bundle ends the restore here.
        if (this.bundle == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }
        // Either key may be missing from the bundle; getString then gives null, and that null is
        // passed to the request.
        String userName = this.bundle.getString("user_name");
        String password = this.bundle.getString("password");
        new AccountApi(this.host.getContext()).loginThirdParty(userName, this.loginType, "1", password, new RequestCallback() { // from class: auth.PasswordLoginHandler.1
            @Override // app.request.RequestCallback
            public void onStart() {
                LoginListener loginListener = listener;
                if (loginListener != null) {
                    loginListener.onPreLogin(PasswordLoginHandler.this.loginType);
                }
            }

            @Override // app.request.RequestCallback
            public void onFinish() {
            }

            public void handleSuccess(AccountRecord session) {
                PasswordLoginHandler.this.session = session;
                // The account is saved only when PlatformInfo's auto-save flag is on, but it is
                // always kept in the session field for a later ticket login.
                if (PlatformInfo.getInstance().isAutoSaveEnabled()) {
                    session.saveAccount(PasswordLoginHandler.this.host.getContext(), session);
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
            public void onFailure(int errorCode, String reason) {
                if (listener != null) {
                    // Login type 7 with error 40004 leaves the prepare state open
                    if (PasswordLoginHandler.this.loginType == 7 && errorCode == 40004) {
                        listener.onLoginFailed(errorCode, reason);
                    } else {
                        listener.onPrepareFinish();
                        listener.onLoginFailed(errorCode, reason);
                    }
                }
            }
        });
    }

    @Override // app.login.BaseLoginHandler
    public void restore(Bundle bundle, LoginListener listener) {
        // The bundle is stored before super.restore so it is already in place if the base class
        // goes on to call onAttach.
        this.bundle = bundle;
        super.restore(bundle, listener);
    }

    @Override // app.login.BaseLoginHandler
    public void handleMessage(String message, LoginListener callback) {
        // A message is used as the access token for a full login rather than a bind, so the
        // returned account is saved.
        loginByTicket(message, false, callback);
    }

    public void loginByTicket(String accessToken, final boolean bindOnly, final LoginListener onResult) {
        if (onResult != null) {
            onResult.onPrePrepare(this.loginType);
        }
        // The stored logged-in account is used only when no password login in this handler has set
        // the session.
        if (this.session == null) {
            this.session = AccountSession.getLoggedInAccount(this.host.getContext());
        }
        new AccountApi(this.host.getContext()).saveProfile(this.session, accessToken, bindOnly, this.loginType, new RequestCallback() { // from class: auth.PasswordLoginHandler.2
            @Override // app.request.RequestCallback
            public void onStart() {
                LoginListener loginListener = onResult;
                if (loginListener != null) {
                    loginListener.onPreLogin(PasswordLoginHandler.this.loginType);
                }
            }

            @Override // app.request.RequestCallback
            public void onFinish() {
            }

            public void handleSuccess(AccountRecord session) {
                // A bind-only request does not save the returned account, but it still reports
                // success to the listener.
                if (!bindOnly) {
                    session.saveAccount(PasswordLoginHandler.this.host.getContext(), session);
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

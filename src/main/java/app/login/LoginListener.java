/*
 * Receives login progress: preparation stages, a pre-login id, failure with code and message, and
 * success with the account record.
 */
package app.login;

import account.model.AccountRecord;

public interface LoginListener {


    void onPrepareFinish();

    void onPrePrepare(int prePrepare);

    void onPreLogin(int preId);

    void onLoginFailed(int code, String msg);

    void onLoginSuccess(AccountRecord result);
}

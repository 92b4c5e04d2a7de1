/*
 * Bridges the login SDK's callbacks to LoginActivity. On success it sets login type 2 if the
 * stored user has a token, reports a "Succeed" LoginResult event, hides the loading indicator and
 * closes the activity. On failure it hides loading, shows a failure toast and reports the SDK's
 * error code and message. The activity is shared by every callback as the context and the source
 * of report parameters.
 */
package app.wechat.login;

import android.text.TextUtils;

import app.wechat.common.LoginManager;
import app.wechat.common.Strings;
import app.wechat.common.ToastUtils;
import app.wechat.stats.event.StatsReporter;

import com.loginkit.sdk.auth.callback.LoginCallback;
import com.loginkit.sdk.auth.model.LoginInfo;
import com.loginkit.sdk.auth.store.UserStore;

import ui.LoginActivity;

public class WxLoginListener implements LoginCallback {
    public final LoginActivity activity;

    public WxLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        LoginInfo currentUser = UserStore.getUser(activity);
        // The type is set only for a stored user with a non-empty token; a null user or empty
        // token leaves it unchanged.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.token)) {
            // getInstance() can return null here, so it is checked before use.
            if (LoginManager.getInstance() != null) {
                LoginManager.getInstance().setLoginType(2);
            }
        }
        StatsReporter.reportEvent(
                "LoginResult",
                LoginActivity.getFromPage(activity),
                null,
                null,
                null,
                null,
                null,
                null,
                "Succeed",
                null,
                null,
                null,
                null,
                null,
                null,
                LoginActivity.getReportParams(activity)
        );
        // Loading is dismissed before finish() closes the activity.
        activity.dismissLoading();
        activity.finish();
    }

    @Override
    public void onLoginFailed(int errCode, String errMessage) {
        activity.dismissLoading();
        ToastUtils.show(activity, activity.getString(Strings.wx_login_fail), 0);
        // Fields that differ from the success report are errMessage and the code, which is sent as
        // text. For example, -2 becomes "-2" in the slot where success sends "Succeed".
        StatsReporter.reportEvent(
                "LoginResult",
                LoginActivity.getFromPage(activity),
                null,
                null,
                null,
                errMessage,
                null,
                null,
                errCode + "",
                null,
                null,
                null,
                null,
                null,
                null,
                LoginActivity.getReportParams(activity)
        );
    }

    @Override
    public void onPrepareFinish() {

    }

    @Override
    public void onPrePrepare(int allStep) {
        // onLoginSuccess and onLoginFailed dismiss the indicator shown here.
        activity.showLoading(activity, "");
    }

    @Override
    public void onPreLogin(int allStep) {

    }
}

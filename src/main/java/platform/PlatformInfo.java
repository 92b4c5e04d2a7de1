package platform;

import android.content.Context;
import android.os.Bundle;

import app.login.AccountInfo;
import app.login.ErrorReporter;
import app.login.LoginResult;
import app.login.LoginResultCallback;

/**
 * The account SDK's configuration, built once by AccountSdk through newBuilder(...).start(); the
 * account server host, app id, allowed login types and error handler are read from here.
 */
public class PlatformInfo {

    /**
     * What the request code reads about the app: host, ids, channel and allowed login types.
     */
    public interface Provider {
        String getHost();

        String getDefaultHost();

        String getAppId();

        String getClientId();

        String getChannel();

        String getProductId();

        Bundle getExtraParams();

        int[] getIgnoredCodes();
    }

    /**
     * Receives the SDK's network events (event id and its parameters).
     */
    public interface EventLogger {
        void log(int eventId, Bundle params);
    }

    private static volatile PlatformInfo instance;

    final Context context;
    AccountInfo accountInfo;
    ErrorReporter errorReporter;
    boolean debugEnabled;
    String baseUrl;
    LoginResultCallback loginResultCallback;
    LoginResult methodCallback;
    EventLogger eventLogger;
    Provider provider;

    private PlatformInfo(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static PlatformInfo getInstance() {
        return instance;
    }

    public static Provider getProvider() {
        return instance == null ? null : instance.provider;
    }

    public static AccountInfo getSession() {
        return instance == null ? null : instance.accountInfo;
    }

    public static ErrorReporter getErrorHandler() {
        return instance == null ? null : instance.errorReporter;
    }

    public static LoginResultCallback getLoginResultCallback() {
        return instance == null ? null : instance.loginResultCallback;
    }

    public static EventLogger getEventLogger() {
        return instance == null ? null : instance.eventLogger;
    }

    /**
     * a_global.prop is read from the assets.
     */
    public static boolean isFromAssets() {
        return true;
    }

    public static String getDefaultEquityHost() {
        return instance == null ? null : instance.baseUrl;
    }

    /**
     * The "web" request flag: 1 when debugging is on, else 0.
     */
    public static int getWebFlag() {
        return instance != null && instance.debugEnabled ? 1 : 0;
    }

    /**
     * Network login (server-parsed account) is used once the SDK has an account config.
     */
    public boolean isEnabled() {
        return accountInfo != null;
    }

    /**
     * Accounts from a login are stored unless the config says it is only verified elsewhere.
     */
    public boolean isAutoSaveEnabled() {
        return accountInfo == null || !accountInfo.isVerified();
    }

    public static class Builder {
        private final PlatformInfo info;

        Builder(Context context) {
            info = new PlatformInfo(context);
        }

        public Builder setAccountInfo(AccountInfo accountInfo) {
            info.accountInfo = accountInfo;
            return this;
        }

        public Builder setErrorReporter(ErrorReporter reporter) {
            info.errorReporter = reporter;
            return this;
        }

        public Builder setDebugEnabled(boolean enabled) {
            info.debugEnabled = enabled;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            info.baseUrl = baseUrl;
            return this;
        }

        public Builder setLoginResultCallback(LoginResultCallback callback) {
            info.loginResultCallback = callback;
            return this;
        }

        public Builder setMethodCallback(LoginResult callback) {
            info.methodCallback = callback;
            return this;
        }

        /**
         * Makes this config the SDK's one; the account config answers the provider's questions.
         */
        public PlatformInfo start() {
            final AccountInfo account = info.accountInfo;
            if (account != null) {
                info.provider = new Provider() {
                    @Override
                    public String getHost() {
                        return account.getHost();
                    }

                    @Override
                    public String getDefaultHost() {
                        return account.getHost();
                    }

                    @Override
                    public String getAppId() {
                        return account.getAppId();
                    }

                    @Override
                    public String getClientId() {
                        return account.getUserId();
                    }

                    @Override
                    public String getChannel() {
                        return account.getToken();
                    }

                    @Override
                    public String getProductId() {
                        return account.getAccountName();
                    }

                    @Override
                    public Bundle getExtraParams() {
                        return account.getExtras();
                    }

                    @Override
                    public int[] getIgnoredCodes() {
                        return account.getScopes();
                    }
                };
            }
            instance = info;
            return info;
        }
    }
}

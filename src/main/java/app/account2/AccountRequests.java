package app.account2;

import app.account.GlobalProperties;
import app.account.RequestParams;
import platform.PlatformInfo;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public abstract class AccountRequests {
    public static final String getVerifyCodeUrl(Context context) {
        return GlobalProperties.getInstance(context).getHost() + "user/verifycode";
    }

    /**
     * Stores the random "cr" value in SessionStore as the client value, so a later response parser
     * can attach it to the account.
     */
    public static RequestBody buildVerifyBody(Context context, String regtype, int vtype) {
        final String rand = RequestParams.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(vtype))
                .add("code", regtype)
                .add("cr", rand);
        // Overwrites any earlier client value; only the most recently built body's value is kept.
        SessionStore.getInstance().setClientCer(rand);
        RequestParams.addCommonParams(context, builder);
        return builder.build();
    }

    public static final String getLogoutUrl(Context context) {
        return GlobalProperties.getInstance(context).getHost() + "user/logout";
    }

    public static final String getDeregisterUrl(Context context) {
        return GlobalProperties.getInstance(context).getHost() + "user/deregister";
    }

    public static RequestBody buildCommonBody(Context context) {
        FormBody.Builder builder = new FormBody.Builder();
        RequestParams.addCommonParams(context, builder);
        return builder.build();
    }

    public static final String getRegisterUrl(Context context) {
        return GlobalProperties.getInstance(context).getHost() + "user/register";
    }

    public static final String getBindUrl(Context context) {
        return GlobalProperties.getInstance(context).getHost() + "user/bind";
    }

    public static final String getRetrieveCookieUrl(Context context) {
        return GlobalProperties.getInstance(context).getHost() + "user/retrive_cookie";
    }



    /**
     * Adds "bind"=1 only when bind is true; otherwise the field is left out entirely.
     */
    public static RequestBody buildCodeBody(Context context, int vType, String regType, boolean bind) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(vType))
                .add("code", regType);
        if (bind) {
            builder.add("bind", "1");
        }
        RequestParams.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Each credential group is added only when all its parts are non-empty, so several login
     * methods can share this one builder.
     */
    public static RequestBody buildLoginBody(Context context, int vType, String token, String idToken,
                                             String mobile, String country, String userName,
                                             String passwd, boolean login) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(vType))
                .add("timestamp", String.valueOf(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(token)) {
            builder.add("access_token", token);
        }
        if (!TextUtils.isEmpty(idToken)) {
            // The same id token is sent under both "auth_code" and "code".
            builder.add("auth_code", idToken);
            builder.add("code", idToken);
        }
        // Mobile is sent only together with its nation code; either one empty drops both.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(country)) {
            builder.add("mobile", mobile);
            builder.add("nationcode", country);
        }
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passwd)) {
            builder.add("email", userName);
            builder.add("password", passwd);
            // Auto-register applies only to the email/password path.
            if (login) {
                builder.add("auto_register", "1");
            }
        }

        RequestParams.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Always sends account type 15; a null token becomes an empty string so the field is still
     * present.
     */
    public static RequestBody buildTokenBody(Context context, String headToken, String type) {
        final String rand = RequestParams.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(15))
                .add("access_token", headToken == null ? "" : headToken)
                .add("key_need", type)
                .add("timestamp", String.valueOf(System.currentTimeMillis()))
                .add("cr", rand)
                .add("web", String.valueOf(PlatformInfo.getWebFlag()));
        SessionStore.getInstance().setClientCer(rand);
        RequestParams.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Fixed account type 3, which NetworkUserInfoProvider treats as a type returning an access
     * token.
     */
    public static RequestBody buildAuthTokenBody(Context context, String token, String type) {
        final String cr = RequestParams.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(3))
                .add("access_token", token == null ? "" : token)
                .add("key_need", type)
                .add("timestamp", String.valueOf(System.currentTimeMillis()))
                .add("cr", cr)
                .add("web", String.valueOf(PlatformInfo.getWebFlag()));

        SessionStore.getInstance().setClientCer(cr);
        RequestParams.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Fixed account type 14; the code is added as given, with no null check.
     */
    public static RequestBody buildAuthCodeBody(Context context, String code, String type) {
        final String cr = RequestParams.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(14))
                .add("auth_code", code)
                .add("key_need", type)
                .add("timestamp", String.valueOf(System.currentTimeMillis()))
                .add("cr", cr)
                .add("web", String.valueOf(PlatformInfo.getWebFlag()));

        SessionStore.getInstance().setClientCer(cr);
        RequestParams.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * The "type" argument is sent as "mobile" and "userName" as "key_need"; callers must pass
     * arguments in that order.
     */
    public static RequestBody buildMobileBody(Context context, int bType, String type, String userName, String area) {
        final String cr = RequestParams.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(bType))
                .add("key_need", userName)
                .add("cr", cr);
        builder.add("mobile", type);
        builder.add("nationcode", area);
        SessionStore.getInstance().setClientCer(cr);
        RequestParams.addCommonParams(context, builder);
        return builder.build();
    }

    public static RequestBody buildBindBody(Context context, int bType, String token, boolean singleCreate, String key) {
        final String cr = RequestParams.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(bType))
                .add("key_need", key)
                .add("cr", cr)
                .add("token", token);
        if (singleCreate) {
            builder.add("bind", "1");
        }
        SessionStore.getInstance().setClientCer(cr);
        RequestParams.addCommonParams(context, builder);
        return builder.build();
    }


    /**
     * Fixed account type 11.
     */
    public static RequestBody buildRetrieveBody(Context context, String userName) {
        final String cr = RequestParams.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(11))
                .add("key_need", userName)
                .add("cr", cr);
        SessionStore.getInstance().setClientCer(cr);
        RequestParams.addCommonParams(context, builder);
        return builder.build();
    }

    /**
     * Parameters are sent as "key_need"=password and "password"=userName; callers must match this
     * order.
     */
    public static RequestBody buildEmailBody(Context context, int bType, String email, String password, String userName, boolean login) {
        final String cr = RequestParams.randomString(16);
        FormBody.Builder builder = new FormBody.Builder()
                .add("account_type", String.valueOf(bType))
                .add("key_need", password)
                .add("cr", cr);
        builder.add("email", email);
        builder.add("password", userName);
        if (login) {
            builder.add("auto_register", "1");
        }
        SessionStore.getInstance().setClientCer(cr);
        RequestParams.addCommonParams(context, builder);
        return builder.build();
    }
}

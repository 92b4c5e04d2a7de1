/*
 * Sends the account HTTP calls: registration, third-party and token login, code send and verify,
 * logout, profile updates and cookie retrieval. Each public method gets a fresh builder from
 * HttpFactory. It sets a URL from AccountRequests, a timeout of 17, a request body built by
 * AccountRequests and passed through setTag, the caller's callback, one loader and zero or more
 * converters, then builds and executes the request. The only shared state is the stored Context,
 * so calls do not depend on each other or on call order. Methods that check their input report
 * -4113 through the callback and send nothing.
 */
package auth;

import android.content.Context;
import android.text.TextUtils;

import account.model.AccountRecord;
import app.account2.AccountRequests;
import app.account2.CookieSyncInterceptor;
import app.account2.HeaderInterceptor;
import app.account2.JsonUserInfoProvider;
import app.account2.LocalUserInfoProvider;
import app.account2.NetworkUserInfoProvider;
import app.account2.SignedRequestInterceptor;
import app.cookie.CookieRequestInterceptor;
import app.cookie.SessionConfigLoader;
import app.cookie.SessionResponseParser;
import app.network2.HttpFactory;
import app.network2.JsonParser;
import platform.PlatformInfo;
import app.request.RequestBuilder2;
import app.request.RequestCallback;

public class AccountApi {

    /**
     * Set once in the constructor and handed to every factory, URL, body, loader and converter
     * call below.
     */
    Context context;

    public AccountApi(Context context) {
        this.context = context;
    }

    /**
     * Sends the mobile-form body to the register URL and parses the response with a
     * SessionConfigLoader.
     */
    public void authorizeThirdParty(String thirdId, int accountType, String token, String extra,
                                    RequestCallback callback) {
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        builder.setUrl(AccountRequests.getRegisterUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildMobileBody(context, accountType, thirdId, token, extra))
               .setCallback(callback)
               .setLoader(new SessionConfigLoader(context));
        // Only a token of exactly "0" leaves out cookie sync. Because the literal is on the left,
        // a null token compares false instead of throwing, so it still gets the converter.
        if (!"0".equals(token)) {
            builder.setConverter(new CookieSyncInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * Follows the same flow as authorizeThirdParty but sends the email body.
     */
    public void loginThirdParty(String thirdId, int accountType, String token, String extra,
                               RequestCallback callback) {
        // The PlatformInfo flag is read once and drives both the body and the loader. True picks
        // NetworkUserInfoProvider with the caller's type; false picks SessionConfigLoader.
        boolean useNet = PlatformInfo.getInstance().isEnabled();
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        builder.setUrl(AccountRequests.getRegisterUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildEmailBody(context, accountType, thirdId, token, extra, useNet))
               .setCallback(callback)
               .setLoader(useNet ? new NetworkUserInfoProvider(context, accountType) : new SessionConfigLoader(context));
        if (!"0".equals(token)) {
            builder.setConverter(new CookieSyncInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * Null or empty input fails through the callback with -4113 and returns before any builder is
     * made. With a null callback the call does nothing at all.
     */
    public void loginByToken(String token, int accountType, RequestCallback callback) {
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFailure(-4113, "input params are invalid");
            }
            return;
        }
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        // The bind body gets persist false and "1" as its last argument. The signing and cookie
        // sync converters are both set every time, in this order.
        builder.setUrl(AccountRequests.getRegisterUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildBindBody(context, accountType, token, false, "1"))
               .setCallback(callback)
               .setLoader(new NetworkUserInfoProvider(context, accountType))
               .setConverter(new SignedRequestInterceptor(context))
               .setConverter(new CookieSyncInterceptor(context));
        builder.build().execute();
    }

    /**
     * The loader type is the fixed value 11 rather than a caller value. A sessionId of "0" leaves
     * out cookie sync.
     */
    public void fetchSession(String sessionId, RequestCallback callback) {
        long t1 = System.currentTimeMillis();
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        builder.setUrl(AccountRequests.getRegisterUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildRetrieveBody(context, sessionId))
               .setCallback(callback)
               .setLoader(new NetworkUserInfoProvider(context, 11));
        if (!"0".equals(sessionId)) {
            builder.setConverter(new CookieSyncInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * Phone is required: null or empty fails with -4113 before any request is sent.
     */
    public void sendCode(String phone, String sessionId, RequestCallback callback) {
        if (TextUtils.isEmpty(phone)) {
            if (callback != null) {
                callback.onFailure(-4113, "input params are invalid");
            }
            return;
        }
        // A missing sessionId becomes "1", so only an explicit "0" skips cookie sync. For example,
        // sendCode("x", null, cb) sends "1" and sets both converters.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "1";
        }
        boolean hasSid = !"0".equals(sessionId);
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        builder.setUrl(AccountRequests.getRegisterUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildAuthTokenBody(context, phone, sessionId))
               .setCallback(callback)
               .setLoader(new NetworkUserInfoProvider(context, 3))
               .setConverter(new SignedRequestInterceptor(context));
        if (hasSid) {
            builder.setConverter(new CookieSyncInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * Uses the same phone check and session defaulting as sendCode. It differs only in the
     * auth-code body and loader type 14.
     */
    public void verifyCode(String phone, String sessionId, RequestCallback callback) {
        if (TextUtils.isEmpty(phone)) {
            if (callback != null) {
                callback.onFailure(-4113, "input params are invalid");
            }
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "1";
        }
        boolean hasSid = !"0".equals(sessionId);
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        builder.setUrl(AccountRequests.getRegisterUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildAuthCodeBody(context, phone, sessionId))
               .setCallback(callback)
               .setLoader(new NetworkUserInfoProvider(context, 14))
               .setConverter(new SignedRequestInterceptor(context));
        if (hasSid) {
            builder.setConverter(new CookieSyncInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * The signing converter is built with the given user instead of the context alone. The
     * response goes to JsonParser, and no cookie sync converter is set.
     */
    public void logout(AccountRecord user, RequestCallback callback) {
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        builder.setUrl(AccountRequests.getLogoutUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildCommonBody(context))
               .setCallback(callback)
               .setLoader(new JsonParser(context))
               .setConverter(new SignedRequestInterceptor(context, user));
        builder.build().execute();
    }

    /**
     * Works the same way as sendCode, using the token body and loader type 15.
     */
    public void resetPassword(String phone, String sessionId, RequestCallback callback) {
        if (TextUtils.isEmpty(phone)) {
            if (callback != null) {
                callback.onFailure(-4113, "input params are invalid");
            }
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = "1";
        }
        boolean hasSid = !"0".equals(sessionId);
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        builder.setUrl(AccountRequests.getRegisterUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildTokenBody(context, phone, sessionId))
               .setCallback(callback)
               .setLoader(new NetworkUserInfoProvider(context, 15))
               .setConverter(new SignedRequestInterceptor(context));
        if (hasSid) {
            builder.setConverter(new CookieSyncInterceptor(context));
        }
        builder.build().execute();
    }

    /**
     * Posts to the verify-code URL and gives the user to the cookie request converter. Cookie sync
     * is set unconditionally here, with no "0" test.
     */
    public void saveProfile(AccountRecord user, String sessionId, boolean persist, int accountType, RequestCallback callback) {
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        builder.setUrl(AccountRequests.getVerifyCodeUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildCodeBody(context, accountType, sessionId, persist))
               .setCallback(callback)
               .setLoader(new SessionResponseParser(context, accountType))
               .setConverter(new CookieRequestInterceptor(context, user))
               .setConverter(new CookieSyncInterceptor(context));
        builder.build().execute();
    }

    /**
     * Targets the deregister URL with the common body and JsonUserInfoProvider, and sets only the
     * signing converter.
     */
    public void refreshSession(RequestCallback callback) {
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        builder.setUrl(AccountRequests.getDeregisterUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildCommonBody(context))
               .setCallback(callback)
               .setLoader(new JsonUserInfoProvider(context))
               .setConverter(new SignedRequestInterceptor(context));
        builder.build().execute();
    }

    /**
     * The cookie request parses its response with the local user info provider and adds the header
     * converter after the signing one.
     */
    public void retrieveCookie(RequestCallback callback) {
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        builder.setUrl(AccountRequests.getRetrieveCookieUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildCommonBody(context))
               .setCallback(callback)
               .setLoader(new LocalUserInfoProvider(context))
               .setConverter(new SignedRequestInterceptor(context))
               .setConverter(new HeaderInterceptor(context));
        builder.build().execute();
    }

    /**
     * Builds the same kind of bind body as loginByToken, but from the caller's sessionId, persist
     * flag and token, and without an empty-input check. Cookie sync depends on the token being
     * "0", not on the sessionId.
     */
    public void updateProfile(String sessionId, boolean persist, int accountType, String token, RequestCallback callback) {
        RequestBuilder2 builder = HttpFactory.create(context).toBuilder();
        builder.setUrl(AccountRequests.getRegisterUrl(context))
               .setTimeout(17)
               .setTag(AccountRequests.buildBindBody(context, accountType, sessionId, persist, token))
               .setCallback(callback)
               .setLoader(new NetworkUserInfoProvider(context, accountType))
               .setConverter(new SignedRequestInterceptor(context));
        if (!"0".equals(token)) {
            builder.setConverter(new CookieSyncInterceptor(context));
        }
        builder.build().execute();
    }
}

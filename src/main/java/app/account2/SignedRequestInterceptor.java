package app.account2;

import app.account.AccountFields;
import app.account.LoginCookies;
import app.account.UserAgent;
import app.account.login.AccountSession;
import app.network2.ResponseHandler;
import account.model.AccountRecord;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * Adds a signed "Cookie" header and the User-Agent to outgoing requests.
 */
public class SignedRequestInterceptor extends ResponseHandler {
    Context appContext;
    AccountRecord cachedUserInfo;

    public SignedRequestInterceptor(Context context) {
        appContext = context.getApplicationContext();
    }

    public SignedRequestInterceptor(Context context, AccountRecord userInfo) {
        appContext = context.getApplicationContext();
        this.cachedUserInfo = userInfo;
    }

    @Override
    public String processBody(String resp) {
        return null;
    }

    public Request signRequest(Request request) {
        Request.Builder cookieBuilder = request.newBuilder();

        // 获取用户信息
        AccountRecord userInfo = this.cachedUserInfo;
        // Without a cached record, uses the logged-in account at signing time.
        if (userInfo == null) {
            userInfo = AccountSession.getLoggedInAccount(appContext);
        }

        // 获取用户标识
        String sid = AccountFields.getSessionToken(userInfo);
        String uid = AccountFields.getUid(userInfo);
        String sd = AccountFields.getSecret(userInfo);

        // Signs only when session token, uid and secret are all present; otherwise only the
        // User-Agent is set.
        if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sd)) {
            // 获取请求体
            RequestBody origBody = request.body();
            String mapData;
            if (origBody == null) {
                // 直接添加登录相关的 Cookies
                mapData = "psu=" + sid;
            } else {
                mapData = null;
                try {
                    Buffer buf = new Buffer();
                    origBody.writeTo(buf);

                    // Defaults to UTF-8 when the body declares no charset.
                    Charset charset = Charset.forName("UTF-8");
                    MediaType type = origBody.contentType();
                    if (type != null) {
                        charset = type.charset(charset);
                    }
                    // 生成登录相关的 Cookies
                    mapData = LoginCookies.buildCookie(appContext, uid, sid, sd, buf.readString(charset), true);
                } catch (Exception ignored) {
                }
            }
            // Returns null when signing fails, which aborts the request instead of sending it
            // unsigned.
            if (TextUtils.isEmpty(mapData)) {
                return null;
            }
            cookieBuilder.header("Cookie", mapData);
        }

        cookieBuilder.header("User-Agent", UserAgent.getUserAgent());
        return cookieBuilder.build();
    }

    @Override
    public Object decode(Object o) {
        return signRequest((Request) o);
    }
}

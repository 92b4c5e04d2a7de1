package app.account2;

import app.account.AccountFields;
import app.account.LoginCookies;
import app.request.Converter;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response converter that records the server value and the login cookies in SessionStore; it
 * always returns null.
 */
public class CookieSyncInterceptor implements Converter {
    Context appContext;

    public CookieSyncInterceptor(Context context) {
        appContext = context.getApplicationContext();
    }

    public Request processRequest(Request request) {
        return null;
    }

    public Response processResponse(Response response) {
        BufferedSource source = response.body().source();
        Buffer buffer = null;
        try {
            //获取响应数据json中的key
            String bodyStr;
            // Loads the whole body into the buffer so it can be read without consuming the stream
            // that later readers depend on.
            source.request(Long.MAX_VALUE); // Buffer the entire body.

            buffer = source.buffer();
            // Reading a clone leaves the buffered body intact. A missing content type or charset
            // here throws before any parsing.
            bodyStr = buffer.clone().readString(response.body().contentType().charset());
            JSONObject json = new JSONObject(bodyStr);
            JSONObject data = json.getJSONObject("data");
            String db = data.optString("key");
            // Without a "key" in data, falls back to the uid for this context as the server value.
            if (TextUtils.isEmpty(db)) {
                db = AccountFields.getUidForContext(appContext);
                SessionStore.getInstance().setServerCer(db);
            } else {
                SessionStore.getInstance().setServerCer(db);
            }
            String sd = db;
            Headers headers = response.headers();
            // 从头部提取登录相关的 cookie
            Map extractedCookies = LoginCookies.extractLoginCookies(headers, sd);
            // Keeps the previous extras when no login cookies are found.
            if (extractedCookies != null) {
                SessionStore.getInstance().setExtras(extractedCookies);
            }
        } catch (IOException ex) {
        } catch (JSONException ex) {
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }
        return null;
    }

    @Override
    public Object encode(Object o) {
        return processResponse((Response) o);
    }

    @Override
    public Object decode(Object o) {
        return processRequest((Request) o);
    }
}

package app.account2;

import app.account.LoginCookies;
import app.request.Converter;

import android.content.Context;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Response converter that stores the "psf" cookies in SessionStore; it returns null.
 */
public class HeaderInterceptor implements Converter {
    Context appContext;

    public HeaderInterceptor(Context context) {
        appContext = context.getApplicationContext();
    }

    public Request processRequest(Request request) {
        return null;
    }

    public Response saveHeaders(Response response) {
        Headers headers = response.headers();
        // 从头部提取 Psf Cookies
        Map psfResp = LoginCookies.extractPsfCookies(headers);
        // A null result leaves any earlier extras in place.
        if (psfResp != null) {
            SessionStore.getInstance().setExtras(psfResp);
        }
        return null;
    }

    @Override
    public Object encode(Object o) {
        return saveHeaders((Response) o);
    }

    @Override
    public Object decode(Object o) {
        return processRequest((Request) o);
    }
}

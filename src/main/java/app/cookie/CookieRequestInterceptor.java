/*
 * Adds Cookie and User-Agent headers to an OkHttp request, using the sid, identity and random
 * values from the AccountRecord given at construction. decode casts its payload to a Request and
 * hands it to addHeaders, which returns the rebuilt request or null.
 */
package app.cookie;

import account.model.AccountRecord;

import app.account.LoginCookies;
import app.account.UserAgent;
import app.network2.ResponseHandler;

import okio.Buffer;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CookieRequestInterceptor extends ResponseHandler {
  AccountRecord config;
  Context appContext;

  public CookieRequestInterceptor(Context context, AccountRecord config) {
    appContext = context.getApplicationContext();
    this.config = config;
  }

  @Override
  public String processBody(String originalBody) {
    // Always returns null, whatever the body.
    return null;
  }

  @Override public Object decode(Object payload) {
    return addHeaders(((Request)payload));
  }

  public Request addHeaders(Request request) {
    Request.Builder requestBuilder = request.newBuilder();
    // A null config yields null before any header is set.
    if (config == null) {
      return null;
    }
    String psu = config.sid;
    String serverCer = config.identity;
    String clientCer = config.random;
    String cookie = null;
    // If any of the three values is empty, no Cookie is set and the request keeps only the
    // User-Agent header.
    if (!(TextUtils.isEmpty(psu) || TextUtils.isEmpty(serverCer)
        || TextUtils.isEmpty(clientCer))) {
      RequestBody body = request.body();
      if (body == null) {
        // A bodyless request gets a cookie made only from the sid, for example "psu=abc".
        cookie = "psu=" + psu;
      } else {
        // Cookie is built from the request body contents
        try {
          Buffer buffer = new Buffer();
          // The body is copied into a buffer so it can be read as text; the charset is UTF-8
          // unless the content type names another.
          body.writeTo(buffer);
          Charset charset = Charset.forName("UTF-8");
          MediaType contentType = body.contentType();
          if (contentType != null) {
            charset = contentType.charset(charset);
          }
          String encoded =
              buffer.readString(charset);
          cookie = LoginCookies.buildCookie(appContext, serverCer, psu, clientCer, encoded, true);
        } catch (Exception e) {
        }
      }
      // An exception while reading the body leaves the cookie null, so the whole request becomes
      // null rather than being sent without a cookie.
      if (TextUtils.isEmpty(cookie)) {
        return null;
      }
      requestBuilder.header("Cookie", cookie);
    }
    requestBuilder.header("User-Agent", UserAgent.getUserAgent());
    return requestBuilder.build();
  }
}

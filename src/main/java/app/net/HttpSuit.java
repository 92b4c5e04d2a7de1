/*
 * Sends one HTTP request per RequestTask and turns the outcome into an HttpResult holding the
 * body, a resultCode and a statusCode. The task's mode chooses both the request encoding and the
 * response decoding: mode 1 deflates the body and inflates the reply, mode 2 frames the body and
 * gunzips the reply, modes 4 and 5 send a GET, and other modes post the bytes unchanged. send runs
 * the task on the calling thread. call also turns thrown exceptions into -3 and passes the pending
 * entry for the URL onward.
 */
package app.net;

import app.events.EventDispatcher;
import app.core2.NetworkException;
import app.io.IoUtils;
import app.analytics.Logger;
import app.core2.HeaderApplier;
import app.stats.AppInfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.InputStream;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 기반 HTTP 요청 헬퍼.
 *
 * 요청 모드에 따라 본문을 인코딩해 전송하고, 응답 본문을 같은 모드로 디코딩한다.
 */
public class HttpSuit {

    public Context context;

    public static HttpSuit instance;

    public final ExecutorService executor = Executors.newFixedThreadPool(8);

    /**
     * Keyed by URL; call looks up its task's entry here.
     */
    public final HashMap pending = new HashMap<>();

    public static final MediaType octetStreamType = MediaType.parse("application/octet-stream");

    public static HttpSuit getInstance() {
        if (instance == null) {
            synchronized (HttpSuit.class) {
                // The null check is repeated inside the lock, so two threads racing here create
                // only one HttpSuit.
                if (instance == null) {
                    instance = new HttpSuit();
                    instance.context = AppInfo.getContext();
                }
            }
        }
        return instance;
    }

    public static class HttpResult {
        public byte[] body;

        public String error;

        /**
         * Stays -1 until set; 0 means success, -2 no response, -3 an exception while reading or
         * running, -5 a non-2xx status, and -6 an empty body.
         */
        public int resultCode = -1;

        /**
         * Holds the HTTP status, or a negative code from setErrorCode when the request threw; it
         * stays -1 when no code applies.
         */
        public int statusCode = -1;
    }

    // 현재 스레드에서 요청을 바로 실행하고 결과를 돌려준다.
    public HttpResult send(String addr, byte[] payload, int reqType, ArrayMap headers) {
        RequestTask task = new RequestTask(addr, payload, reqType, headers);
        // Calls doRequest directly, so unlike call it neither turns an escaping exception into -3
        // nor passes on a pending entry.
        return RequestTask.execute(task);
    }

    public class RequestTask implements Callable {

        public String url;

        public byte[] body;

        public int mode;

        public android.util.ArrayMap headers;

        public RequestTask(String url, byte[] body, int mode, ArrayMap headers) {
            this.url = url;
            this.body = body;
            this.mode = mode;
            if (headers != null) {
                // The map is copied, so later changes to the caller's map do not reach this task;
                // a null map leaves headers null and no extra headers are added.
                this.headers = new ArrayMap(headers);
            }
        }

        private byte[] decodeBody(InputStream contentStream) {
            if (contentStream == null) {
                return null;
            }
            // The stream has already had any gzip Content-Encoding removed, so mode 2 gunzips a
            // second layer in that case.
            switch (this.mode) {
                case 1:
                    return StreamUtils.inflateRaw(contentStream);
                case 2:
                    return StreamUtils.gunzip(contentStream);
                default:
                    return StreamUtils.readAll(contentStream);
            }
        }

        // HTTP 요청을 OkHttp로 실행하고 결과를 반환한다.
        // 모드 4, 5는 GET, 그 외는 인코딩한 본문으로 POST.
        private HttpResult doRequest() {
            HttpResult result = new HttpResult();

            final OkHttpClient client = HttpClientFactory.getClient();

            Request.Builder requestBuilder = new Request.Builder();
            // Common headers go first, then addHeader appends each task header, so a repeated name
            // is sent twice rather than replaced.
            HeaderApplier.applyHeaders(HttpSuit.getContext(HttpSuit.this), requestBuilder);
            if (this.headers != null) {
                for (int i = 0; i < this.headers.size(); i++) {
                    requestBuilder.addHeader((String) this.headers.keyAt(i), (String) this.headers.valueAt(i));
                }
            }

            RequestBody requestBody;
            if (getMethod() == 1) {
                requestBuilder.url(this.url);

            } else {
                // In mode 2 this masks the task's own body array in place, because BytePacker
                // works directly on the array it receives.
                byte[] encodedBody = encodeBody(this.body);

                requestBody = RequestBody.create(HttpSuit.octetStreamType, encodedBody);

                requestBuilder.url(this.url).post(requestBody);
            }

            final Request request = requestBuilder.build();
            Response response = null;
            CountingInputStream logs2 = null;
            InputStream inputStream = null;

            try {
                // On failure, error gets the exception text and setErrorCode may set a negative
                // statusCode; the null response then gives resultCode -2. A DNS failure, for
                // example, ends with statusCode -11 and resultCode -2.
                response = HttpClientFactory.executeRequest(client, request);
            } catch (Exception e) {
                result.error = e.toString();
                HttpSuit.reportError(HttpSuit.this, result, e);
            }

            if (response == null) {
                result.resultCode = -2;
                return result;
            }

            onResponse(response);

            int statusCode = response.code();
            Logger.log("response.statusCode:" + statusCode, "HttpSuit");
            if (statusCode == -1) {
                statusCode = -2;
            }

            result.statusCode = statusCode;
            // For example, 204 gives 0 here and the empty body below turns it into -6, while 404
            // gives -5 and the body is never read.
            int resultCode = (statusCode < 200 || statusCode >= 300) ? -5 : 0;

            result.resultCode = resultCode;
            if (resultCode == 0) {

                try {
                    ResponseBody responseBody = response.body();
                    // Counting sits below the gzip reader, so it sees bytes as received rather
                    // than after decompression.
                    logs2
                            = new CountingInputStream(responseBody.byteStream());

                    if (HttpClientFactory.isGzipped(response)) {
                        inputStream = new GZIPInputStream(logs2);

                    } else {
                        inputStream = logs2;
                    }

                    byte[] body = decodeBody(inputStream);
                    result.body = body;

                    if ((body == null) || (body.length <= 0)) resultCode = -6;

                    result.resultCode = resultCode;

                    response.close();
                } catch (Exception ee) {

                    result.resultCode = -3;

                } finally {
                    // Closing the outermost stream also closes the counting wrapper and the
                    // response byte stream beneath it.
                    IoUtils.closeQuietly(inputStream);
                }

            }

            return result;
        }

        public static HttpResult execute(RequestTask task) {
            return task.doRequest();
        }

        private int getMethod() {
            switch (this.mode) {
                case 4:
                case 5:
                    return 1;
                default:
                    return 0;
            }
        }

        private byte[] encodeBody(byte[] body) {
            if (body == null) {
                return null;
            }

            BytePacker pack = new BytePacker(body);

            // Modes without a case here send the body unchanged; mode 1 sends a two-byte
            // compressed length followed by raw deflate data.
            switch (this.mode) {
                case 1:

                    pack = pack.deflate().prefixLength();
                    break;
                case 2:

                    pack = pack.encodeFrame(5, 94);
                    break;
            }

            return pack.toBytes();
        }

        private void onResponse(Response response) {

        }

        // 요청을 실행하고, 예외가 나면 resultCode -3인 결과를 돌려준다.
        // URL이 있으면 pending에 등록된 해당 항목을 넘겨준다.
        @Override
        public HttpResult call() {
            HttpResult result;
            try {
                result = doRequest();
            } catch (Exception e) {
                // Catches only what doRequest lets escape, such as an invalid URL that the request
                // builder rejects.
                result = new HttpResult();
                result.resultCode = -3;
            }
            if (!TextUtils.isEmpty(this.url)) {
                android.support.v4.media.session.I1LjL_2.il(
                        HttpSuit.getPending(HttpSuit.this).get(this.url));
            }
            return result;
        }
    }

    public static void reportError(HttpSuit suit, HttpResult result, Exception e) {
        suit.setErrorCode(result, e);
    }

    private void setErrorCode(HttpResult result, Exception e) {
        int code;
        // The checks run in this order and the first matching type wins, so a ConnectException,
        // being a SocketException, maps to -14. Any other exception returns without touching
        // statusCode, which stays -1.
        if (e instanceof SocketTimeoutException) {
            code = -10;
        } else if (e instanceof UnknownHostException) {
            code = -11;
        } else if (e instanceof UnknownServiceException) {
            code = -12;
        } else if (e instanceof ProtocolException) {
            code = -13;
        } else if (e instanceof SocketException) {
            code = -14;
        } else if (e instanceof SSLException) {
            code = -15;
        } else if (e instanceof NetworkException) {
            code = -16;
        } else {
            if (!(e instanceof EventDispatcher)) {
                return;
            }
            code = -17;
        }
        // Only statusCode changes here; doRequest sets resultCode to -2 afterwards.
        result.statusCode = code;
    }

    /**
     * These static accessors let the inner RequestTask reach fields through its outer instance.
     */
    public static HashMap getPending(HttpSuit suit) {
        return suit.pending;
    }

    public static Context getContext(HttpSuit suit) {
        return suit.context;
    }
}

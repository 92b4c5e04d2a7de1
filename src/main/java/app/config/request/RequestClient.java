/*
 * Sends POST requests to a server and turns its JSON reply into a caller-typed result through a
 * parser function. Each entry point first checks the network, then starts the body with a
 * base_info object from baseInfoProvider and lets paramsBuilder add fields; upload, postSigned and
 * postSignedData also add a signature from sign over those fields as strings. postJson and upload
 * use OkHttp with HttpHelper's dispatcher and the cookie from ConfigManager's HttpConfig, while
 * the signed posts go through SyncHttpClient. Failures surface as ApiException, rethrown unchecked
 * through sneakyThrow.
 */
package app.config.request;

import I1iIlj.JlJJi.jlLji1IJJ_2;

import app.core.common.R;
import app.config.ConfigManager;

import java.io.File;
import java.io.FilterInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import lib.base.app.AppContext;
import lib.base.app.net.NetworkUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestClient {
    /**
     * Invoked once per request by every entry point; when it is null or returns null, the body
     * simply has no base_info key.
     */
    public static Function0<? extends JSONObject> baseInfoProvider;

    public static final void setBaseInfoProvider(Function0<? extends JSONObject> provider) {
        baseInfoProvider = provider;
    }

    public static final void setProgressListener(Function1<? super String, String> mapper) {
        // intentionally does nothing
    }

    // joins the key=value pairs, appends the salt and hashes the result
    public static final String sign(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        // The key set passes through jlLji1IJJ and iji before iteration, and the pairs are joined
        // in whatever order that chain yields.
        Iterator it = I1iIlj.iJ11J.jLi_2.iji(jlLji1IJJ_2.jlLji1IJJ(map.keySet())).iterator();
        while (it.hasNext()) {
            String next = (String) it.next();
            // No separator goes between pairs, so keys a and b with values 1 and 2, taken in that
            // order, give a=1b=2 before the salt is appended.
            stringBuilder.append(next).append("=").append(map.get(next));
        }
        stringBuilder.append("SIGN_SALT_PLACEHOLDER");
        // Encoding as UTF-8 rather than the platform default keeps the hash the same for non-ASCII
        // values on any device.
        byte[] bytes = stringBuilder.toString().getBytes(Charsets.UTF_8);
        return app.core.config.util.HashUtils.hash(bytes);
    }

    /**
     * The parser receives the whole reply object, not just its data field, and must return
     * non-null; no signature is added on this path.
     */
    public static final <T> T postJson(String url, Function1<? super JSONObject, Unit> paramsBuilder, Function1<Object, ? extends T> parser) throws ApiException {
        try {
            // Checked before anything is built, so an offline device fails fast with -992 and the
            // localized no_network text.
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                throw new ApiException(-992, AppContext.getContext().getString(R.string.no_network));
            }

            // base_info goes in before paramsBuilder runs, so the builder can read or overwrite
            // it; the builder works by mutating this object in place.
            JSONObject jSONObject = new JSONObject();
            if (baseInfoProvider != null) {
                JSONObject jSONObject2 = (JSONObject) baseInfoProvider.invoke();
                if (jSONObject2 != null) {
                    jSONObject.put("base_info", jSONObject2);
                }
            }
            paramsBuilder.invoke(jSONObject);

            RequestBody requestBody = RequestBody.Companion.create(MediaType.Companion.parse("application/json"), jSONObject.toString());
            // Requires ConfigManager's HttpConfig to be set; the Cookie header is added only when
            // the returned string is non-empty.
            String string = ConfigManager.getHttpConfig().getCookie(AppContext.getContext(), "");
            Request.Builder tagBuilder = new Request.Builder().url(url).post(requestBody);
            if (!(string == null || string.length() == 0)) {
                tagBuilder.addHeader("Cookie", string);
            }
            Request request = tagBuilder.build();
            // A new client is built per call, but it shares HttpHelper's dispatcher, with
            // 30-second connect, write and read timeouts and retry on connection failure.
            OkHttpClient client = new OkHttpClient.Builder()
                    .dispatcher(HttpHelper.dispatcher())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
            final Call newCall = client.newCall(request);
            Response response;
            try {
                // execute blocks the calling thread until the reply arrives; any exception it
                // throws is replaced by -999 and the original cause is not kept.
                response = newCall.execute();
            } catch (Exception unused) {
                throw new ApiException(-999, "gpt exception");
            }
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    // Reads the whole body as text; a reply that is not JSON throws a
                    // JSONException, which the outer catch rethrows as it is rather than as an
                    // ApiException.
                    String string2 = body.string();
                    JSONObject jSONObject3 = new JSONObject(string2);
                    // optInt yields 0 when code is absent, so such a reply fails with
                    // ApiException(0, message); the logId value is read and not kept.
                    int optInt = jSONObject3.optInt("code");
                    jSONObject3.optLong("logId");
                    if (optInt == 1) {
                        T invoke = parser.invoke(jSONObject3);
                        if (invoke == null) {
                            throw new ApiException(-994, "return parse result is null");
                        }
                        return invoke;
                    }
                    // Any server code other than 1 becomes the exception code, with message or an
                    // empty string when the reply has none.
                    throw new ApiException(optInt, jSONObject3.optString("message"));
                }
                throw new ApiException(-993, String.valueOf(response.code()));
            }
            // A non-2xx status and a successful reply without a body both end as -993 with the
            // HTTP status as the message.
            throw new ApiException(-993, String.valueOf(response.code()));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * With withFile false only the form fields and signature are sent; with it true the file at
     * filePath is attached as the part named file.
     */
    public static final <T> T upload(String url, String filePath, Function1<? super JSONObject, Unit> paramsBuilder, UploadProgressListener progressListener, Function1<Object, ? extends T> parser, boolean withFile) throws ApiException {
        try {
            // The path checks run only with withFile set and before the network check: the
            // StringsKt test, then existence, then being a regular file, each failing with a
            // message-only ApiException.
            if (withFile && StringsKt.LiilJJlj(filePath)) {
                throw new ApiException("filePath illegal");
            }
            // Without a file an empty-path File is created, and it is never attached to the body.
            File file = (withFile && !StringsKt.LiilJJlj(filePath)) ? new File(filePath) : new File("");
            if (withFile && !file.exists()) {
                throw new ApiException("file not exist ");
            }
            if (withFile && !file.isFile()) {
                throw new ApiException("filePath is not File ");
            }
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                throw new ApiException(-992, AppContext.getContext().getString(R.string.no_network));
            }

            // The first match in this chain wins and a path matching none keeps image/jpeg; the
            // chain runs even when withFile is false, where the type goes unused.
            String mimeType = "image/jpeg";
            if (StringsKt.iji(filePath, ".zip", false, 2, null)) {
                mimeType = "application/zip";
            } else if (StringsKt.iji(filePath, ".mp4", false, 2, null)) {
                mimeType = "video/mpeg4";
            } else if (StringsKt.iji(filePath, ".png", false, 2, null)) {
                mimeType = "image/png";
            } else if (StringsKt.iji(filePath, ".jpg", false, 2, null)) {
                mimeType = "image/jpeg";
            } else if (StringsKt.iji(filePath, ".webp", false, 2, null)) {
                mimeType = "image/webp";
            }

            MultipartBody.Builder type = new MultipartBody.Builder().setType(MultipartBody.FORM);
            JSONObject jSONObject = new JSONObject();
            if (baseInfoProvider != null) {
                JSONObject jSONObject2 = (JSONObject) baseInfoProvider.invoke();
                if (jSONObject2 != null) {
                    jSONObject.put("base_info", jSONObject2);
                }
            }
            paramsBuilder.invoke(jSONObject);

            // Each field is sent as a form part and recorded as a string for signing, so nested
            // objects such as base_info are both sent and signed as their JSON text.
            HashMap fieldMap = new HashMap();
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String opt = keys.next();
                Object optJSONObject = jSONObject.opt(opt);
                String objectToString = optJSONObject != null ? optJSONObject.toString() : null;
                if (objectToString == null) {
                    objectToString = "";
                }
                fieldMap.put(opt, objectToString);
                type.addFormDataPart(opt, objectToString);
            }
            // The signature is added after the loop, so it covers every field but not itself, and
            // the file part is appended after it.
            type.addFormDataPart("signature", sign(fieldMap));

            // ProgressRequestBody reports bytes sent and total through this callback, which passes
            // them to the listener as longs together with filePath.
            final RequestBody multipartBody = withFile
                    ? new ProgressRequestBody(type.addFormDataPart("file", file.getName(), RequestBody.Companion.create(file, MediaType.Companion.get(mimeType))).build(),
                    new Function2<Number, Number, Unit>() {
                        @Override
                        public Unit invoke(Number sent, Number total) {
                            UploadProgressListener listener = progressListener;
                            if (listener != null) {
                                listener.onProgress(filePath, sent.longValue(), total.longValue());
                            }
                            return Unit.INSTANCE;
                        }
                    })
                    : type.build();

            String string = ConfigManager.getHttpConfig().getCookie(AppContext.getContext(), "");
            Request.Builder tagBuilder = new Request.Builder().url(url).post(multipartBody);
            if (!(string == null || string.length() == 0)) {
                tagBuilder.addHeader("Cookie", string);
            }
            Request request = tagBuilder.build();
            OkHttpClient client = new OkHttpClient.Builder()
                    .dispatcher(HttpHelper.dispatcher())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
            Call newCall = client.newCall(request);
            Response execute;
            try {
                // The listener gets a 0, 0 call before any bytes go out, so it sees the upload
                // start even when execute then fails.
                if (progressListener != null) {
                    progressListener.onProgress(filePath, 0L, 0L);
                }
                execute = newCall.execute();
            } catch (Exception unused) {
                throw new ApiException(-999, "upload exception");
            }
            if (execute.isSuccessful()) {
                ResponseBody body = execute.body();
                if (body != null) {
                    BodyInputStream bodyStream = new BodyInputStream(body.byteStream());
                    // The raw stream is wrapped in BodyInputStream and, when HttpHelper reports
                    // the response as gzipped, unzipped before reading.
                    FilterInputStream stream = HttpHelper.isGzipped(execute) ? new GZIPInputStream(bodyStream) : bodyStream;
                    byte[] bytes = StreamUtils.readBytes(stream);
                    // A null from StreamUtils.readBytes leads to -997.
                    String str = bytes != null ? new String(bytes, Charset.forName("UTF-8")) : null;
                    if (str != null) {
                        JSONObject jSONObject3 = new JSONObject(str);
                        int optInt = jSONObject3.optInt("code");
                        jSONObject3.optLong("logId");
                        if (optInt == 1) {
                            // Unlike postJson, only the data field is handed to the parser, and it
                            // must be a JSON object; a missing or non-object data ends as -994.
                            JSONObject optJSONObject2 = jSONObject3.optJSONObject("data");
                            if (optJSONObject2 != null) {
                                T invoke = parser.invoke(optJSONObject2);
                                if (invoke == null) {
                                    throw new ApiException(-994, "return parse result is null");
                                }
                                return invoke;
                            }
                            throw new ApiException(-994, "return data not contains data");
                        }
                        throw new ApiException(optInt, jSONObject3.optString("message"));
                    }
                    throw new ApiException(-997, "responseBody is null");
                }
                throw new ApiException(-993, String.valueOf(execute.code()));
            }
            throw new ApiException(-993, String.valueOf(execute.code()));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // applies the Kotlin default arguments selected by the mask
    public static Object uploadWithDefaults(String url, String filePath, Function1 paramsBuilder, UploadProgressListener progressListener, Function1 parser, boolean withFile, int i, Object obj) throws ApiException {
        UploadProgressListener listener = (i & 8) != 0 ? null : progressListener;
        boolean withFileFlag = (i & 32) != 0 ? true : withFile;
        return RequestClient.upload(url, filePath, paramsBuilder, listener, parser, withFileFlag);
    }

    /**
     * Like postJson, but the signature is written into the JSON body itself and the reply's data
     * field, not the whole reply, goes to the parser.
     */
    public static final <T> T postSigned(String url, Function1<? super JSONObject, Unit> paramsBuilder, Function1<Object, ? extends T> parser) throws ApiException {
        try {
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                throw new ApiException(-992, AppContext.getContext().getString(R.string.no_network));
            }

            JSONObject jSONObject = new JSONObject();
            if (baseInfoProvider != null) {
                JSONObject jSONObject2 = (JSONObject) baseInfoProvider.invoke();
                if (jSONObject2 != null) {
                    jSONObject.put("base_info", jSONObject2);
                }
            }
            paramsBuilder.invoke(jSONObject);

            // Values are stored as their string forms, with nested objects as JSON text, so the
            // signature matches what the body serializes.
            HashMap fieldMap = new HashMap();
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                Object optJSONObject = jSONObject.opt(next);
                String objectToString = optJSONObject != null ? optJSONObject.toString() : null;
                if (objectToString == null) {
                    objectToString = "";
                }
                fieldMap.put(next, objectToString);
            }
            // Put after the map is built, so the signature covers every other field but not
            // itself.
            jSONObject.put("signature", sign(fieldMap));
            SyncHttpClient.Result requestSync;
            try {
                System.currentTimeMillis();
                SyncHttpClient instance = SyncHttpClient.getInstance();
                byte[] bytes = jSONObject.toString().getBytes(Charsets.UTF_8);
                // A null result becomes -996 and an IllegalArgumentException becomes -998 with its
                // message; other exceptions pass to the outer catch unchanged.
                requestSync = instance.requestSync(url, bytes, 1);
                if (requestSync == null) {
                    throw new ApiException(-996, "exception on requestSync get null");
                }
            } catch (IllegalArgumentException e) {
                throw new ApiException(-998, "exception on requestSync: " + e.getMessage());
            }
            // Only status exactly 200 counts as success, so a 201 or 204 still ends as -993 with
            // the status as message.
            if (requestSync.statusCode == 200) {
                try {
                    // lets the UnsupportedEncodingException handler below compile
                    if (false) {
                        throw (UnsupportedEncodingException) null;
                    }
                    byte[] bArr = requestSync.body;
                    String str = bArr != null ? new String(bArr, Charsets.UTF_8) : null;
                    if (str != null) {
                        final JSONObject response = new JSONObject(str);
                        int optInt = response.optInt("code");
                        // The logId is read as a string, empty when absent, and copied into data
                        // as session_id only when data is a JSON object; arrays and plain values
                        // reach the parser unchanged.
                        String optString = response.optString("logId");
                        if (optInt == 1) {
                            Object opt = response.opt("data");
                            if (opt != null) {
                                if (opt instanceof JSONObject) {
                                    ((JSONObject) opt).put("session_id", optString);
                                }
                                // The parser may get any JSON type here, so it must handle
                                // whatever the server puts under data.
                                T invoke = parser.invoke(opt);
                                if (invoke != null) {
                                    return invoke;
                                }
                                throw new ApiException(-994, "return parse result is null");
                            }
                            throw new ApiException(-994, "return data not contains data");
                        }
                        // The ApiException with code 44007 is still thrown after observers are
                        // told.
                        if (optInt == 44007) {
                            // notifies observers that the server answered with code 44007
                            ApiEvents.code44007.postValue(Boolean.TRUE);
                        }
                        throw new ApiException(optInt, response.optString("message"));
                    }
                    throw new ApiException(-997, "dataRawBytes is null");
                } catch (UnsupportedEncodingException unused) {
                    throw new ApiException(-995, "exception on convert response stream to utf-8 string");
                } catch (JSONException unused2) {
                    throw new ApiException(-995, "exception on parse response json");
                }
            }
            throw new ApiException(-993, String.valueOf(requestSync.statusCode));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same request and reply handling as postSigned, except that only the conversion of bytes to
     * JSON sits inside the -995 handlers.
     */
    public static final <T> T postSignedData(String url, Function1<? super JSONObject, Unit> paramsBuilder, Function1<Object, ? extends T> parser) throws ApiException {
        try {
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                throw new ApiException(-992, AppContext.getContext().getString(R.string.no_network));
            }

            JSONObject jSONObject = new JSONObject();
            if (baseInfoProvider != null) {
                JSONObject jSONObject2 = (JSONObject) baseInfoProvider.invoke();
                if (jSONObject2 != null) {
                    jSONObject.put("base_info", jSONObject2);
                }
            }
            paramsBuilder.invoke(jSONObject);

            HashMap fieldMap = new HashMap();
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                Object optJSONObject = jSONObject.opt(next);
                String objectToString = optJSONObject != null ? optJSONObject.toString() : null;
                if (objectToString == null) {
                    objectToString = "";
                }
                fieldMap.put(next, objectToString);
            }
            jSONObject.put("signature", sign(fieldMap));
            SyncHttpClient.Result requestSync;
            try {
                System.currentTimeMillis();
                SyncHttpClient instance = SyncHttpClient.getInstance();
                byte[] bytes = jSONObject.toString().getBytes(Charsets.UTF_8);
                requestSync = instance.requestSync(url, bytes, 1);
                if (requestSync == null) {
                    throw new ApiException(-996, "exception on requestSync get null");
                }
            } catch (IllegalArgumentException e) {
                throw new ApiException(-998, "exception on requestSync: " + e.getMessage());
            }
            if (requestSync.statusCode == 200) {
                final JSONObject response;
                try {
                    // lets the UnsupportedEncodingException handler below compile
                    if (false) {
                        throw (UnsupportedEncodingException) null;
                    }
                    byte[] bArr = requestSync.body;
                    String str = bArr != null ? new String(bArr, Charsets.UTF_8) : null;
                    if (str != null) {
                        response = new JSONObject(str);
                    } else {
                        throw new ApiException(-997, "dataRawBytes is null");
                    }
                } catch (UnsupportedEncodingException unused) {
                    throw new ApiException(-995, "exception on convert response stream to utf-8 string");
                } catch (JSONException unused2) {
                    throw new ApiException(-995, "exception on parse response json");
                }
                // From here on a JSONException, for example one thrown by the parser, is no longer
                // mapped to -995 and reaches the caller as it is through sneakyThrow.
                int optInt = response.optInt("code");
                String optString = response.optString("logId");
                if (optInt == 1) {
                    Object opt = response.opt("data");
                    if (opt != null) {
                        if (opt instanceof JSONObject) {
                            ((JSONObject) opt).put("session_id", optString);
                        }
                        T invoke = parser.invoke(opt);
                        if (invoke != null) {
                            return invoke;
                        }
                        throw new ApiException(-994, "return parse result is null");
                    }
                    throw new ApiException(-994, "return data not contains data");
                }
                // As in postSigned, the event is posted and the ApiException is still thrown.
                if (optInt == 44007) {
                    // notifies observers that the server answered with code 44007
                    ApiEvents.code44007.postValue(Boolean.TRUE);
                }
                throw new ApiException(optInt, response.optString("message"));
            }
            throw new ApiException(-993, String.valueOf(requestSync.statusCode));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Java infers T as RuntimeException at call sites where nothing constrains it, so callers
        // need not declare the checked type; the unchecked cast is erased, and the original
        // throwable, ApiException included, propagates unchanged. The RuntimeException return type
        // only lets callers write throw so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}

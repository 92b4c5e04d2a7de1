/*
 * Sends POST requests through one shared OkHttp client and delivers results on the Android main
 * thread. enqueue lazily builds the client and main-thread handler, turns the request's bytes into
 * a body and queues the call. It then stores the call in a static map under a fresh request code,
 * which it also writes back onto the request and returns. Each callback path posts to the main
 * handler, reports to the request's listeners, then calls cancel with the request's code. cancel
 * cancels the call if needed and drops it from the map.
 */
package network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import elbeLia.ApiException;
import elbeLia.ErrorListener;
import elbeLia.ResultData;
import elbeLia.ResultListener;

import net.rentarex.CallbackRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class HttpManager {
    // Created once, on first use, by buildClient with double-checked locking; volatile so other
    // threads see the finished instance.
    private static volatile OkHttpClient client=null;
    // Assigned together with client inside buildClient, so it is null until the client has been
    // built.
    private static Handler mainHandler=null;
    private static MediaType rawMediaType=MediaType.parse("application/raw; charset=utf-8");
    private static final MediaType jsonMediaType=MediaType.parse("application/json; charset=utf-8");
    // Codes start at 1, as cancel only accepts codes of zero or more.
    private static AtomicInteger requestCounter=new AtomicInteger(1);
    // Maps request codes to their queued Call; entries leave through cancel, removeCall or
    // clearCalls.
    private static SparseArray calls=new SparseArray();

// Forgets every stored call without calling cancel on them, then builds the client if it does not
// exist yet.
public static void clearCalls(){
    if(calls!=null){
        calls.clear();
    }
    buildClient();
}
    public static boolean cancel(int resquestCode){
        // Returns false and does nothing when no client exists yet, the map is empty, or the code
        // is negative, such as the -1 that enqueue returns on failure.
        if(client!=null&&calls.size()>0&&resquestCode>=0){
            Call call=getCall(resquestCode);
            if(call==null){
                return false;
            }
            // A call that is already cancelled is not cancelled again, but it is still removed
            // from the map and true is returned.
            if(!call.isCanceled()){
                call.cancel();
            }
            removeCall(resquestCode);
            return true;
        }
        return false;
    }

    public static void removeCall(int resquestCode){
      calls.remove(resquestCode);
    }

    private static Call getCall(int resquestCode){
        return (Call) calls.get(resquestCode);
    }
    private static void putCall(int resquestCode,Call call){
        calls.put(resquestCode,call);
    }

    public static int enqueue(final CallbackRequest request){
        // Must run first, because the error path below posts to mainHandler, which buildClient
        // creates along with the client.
        getClient();
        final ResultListener listener=request.getCallback();
        final ErrorListener errorListener=request.getErrorListener();
        String url=request.getUrl();
        byte[] body=null;
        RequestBody requestBody=null;
        try{
           body=request.getBody();
           // Gzip-flagged requests send the bytes as they are under the raw media type; all others
           // are decoded with the request's charset and sent as a JSON string.
           if(request.isGzipEnabled()){
               requestBody=RequestBody.create(rawMediaType,body);
           }else{
               String content=new String(body,request.getCharset());
               requestBody=RequestBody.create(jsonMediaType,content);
           }
        }catch(final Exception e){
            e.printStackTrace();
            mainHandler.post(new Runnable() {
                  @Override
                  public void run(){
                      if(errorListener!=null){
                          errorListener.onError(new ApiException(e));
                      }
                      //1.close connect 2. remove from cache
                      cancel(request.getRequestCode());
                  }
            });
            return -1;
        }

        Request.Builder builder=new Request.Builder();
        Headers headers=request.getHeaders();
        if(headers!=null){
            builder.headers(headers);
        }

        try{
            builder.url(url);
        }catch(Exception e){
            return -1;
        }
        // Every request is sent as POST.
        builder.post(requestBody);
        Request okRequest=builder.build();
        Call call=client.newCall(okRequest);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call,final IOException exception){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run(){
                        if(errorListener!=null){
                            errorListener.onError(new ApiException(exception));
                        }
                        cancel(request.getRequestCode());
                    }
                });
            }

            @Override
            public void onResponse(Call call,final Response response){
                try{
                    // The body is read on OkHttp's callback thread, so only the text and the
                    // success flag are handed into the posted Runnable.
                    final String responseText=response.body().string();
                    final boolean successful=response.isSuccessful();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run(){
                            // Only a 2xx response with non-empty text is parsed as a JSON object;
                            // any other status, or an empty body, goes to the error listener.
                            if(successful&&!TextUtils.isEmpty(responseText)){
                                try{
                                    JSONObject jsonObject=new JSONObject(responseText);
                                    ResultData data=new ResultData();
                                    data.json=jsonObject;
                                    if(listener!=null){
                                        listener.onData(data,null);
                                    }
                                }catch(Throwable throwable){
                                    throwable.printStackTrace();
                                    if(errorListener!=null){
                                        errorListener.onError(new ApiException(throwable));
                                    }
                                }
                            }else{
                                if(errorListener!=null){
                                    errorListener.onError(new ApiException("No content in response"));
                                }
                            }
                            // Runs after either outcome so the finished call leaves the map.
                            cancel(request.getRequestCode());
                        }
                    });
                }catch(final Throwable e){
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run(){
                            if(errorListener!=null){
                                errorListener.onError(new ApiException(e));
                            }
                            cancel(request.getRequestCode());
                        }
                    });
                }
            }
        });
        // getAndIncrement returns the current value, so after codes 1 and 2 have been handed out
        // the next request gets 3.
        int resquestCode=requestCounter.getAndIncrement();
        putCall(resquestCode,call);
        request.setRequestCode(resquestCode);
        return resquestCode;
    }

    // Delegates to buildClient, so the first call here also creates mainHandler.
    public static OkHttpClient getClient(){
        return buildClient();
    }

    public static OkHttpClient buildClient(){
        // Double-checked locking: the unsynchronized check skips the lock once the client is
        // built, and the second check stops two threads that both saw null from building it twice.
        if(client==null){
            synchronized(HttpManager.class){
                if(client==null){
                    OkHttpClient.Builder builder=new OkHttpClient.Builder();
                    builder.addInterceptor(new GzipInterceptor());
                    // Connect, write and read timeouts are each 30 seconds.
                    builder.connectTimeout(30000,TimeUnit.MILLISECONDS);
                    builder.writeTimeout(30000,TimeUnit.MILLISECONDS);
                    builder.readTimeout(30000,TimeUnit.MILLISECONDS);
                    client=builder.build();
                    mainHandler=new Handler(Looper.getMainLooper());
                }
            }
        }
        return client;
    }
    
}

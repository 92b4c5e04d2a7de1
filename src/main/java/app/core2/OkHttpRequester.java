/*
 * Sends one HTTP request described by a ReportInterceptor through OkHttp and turns the response
 * into an ApiResult. execute2 blocks the calling thread, while enqueue2 sends through the inner
 * AsyncCall. Both build the request the same way and check a cancel flag between steps. Codes of
 * 400 and above become a result with code -2, and other responses go to the ResponseParser. The
 * constructor lazily builds two static base clients, one for the "robin" client type and one for
 * all others. Each instance derives its own client from one of them, adding the interceptor, a
 * metrics listener and, after 20 seconds of app runtime, a fallback DNS.
 */
package app.core2;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.net.metrics.MetricsEventListener;
import app.net.metrics.MetricsListenerFactory;
import app.network3.NetworkUtils;
import app.report.ReportInterceptor;
import app.stats.AppInfo;
import app.telemetry2.UserAgent;
import app.threads.ThreadUtils;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.galsatia.parser.ResponseParser;
import sslcache.AddressCache;
import sslcache.CacheUtils;

public class OkHttpRequester implements ConfigManager
{
   /**
    * Shared base clients, each created by the first constructor call for its client type and
    * reused after that. Per-instance clients derive from them with newBuilder, so they share the
    * same dispatcher threads and connection pool.
    */
   private static OkHttpClient altClient;
   private static OkHttpClient defaultClient;
   private boolean cancelled;
   private final Context context;
   private OkHttpClient httpClient;
   private AsyncCall asyncCall;
   private boolean retryEnabled;
   private ResponseParser parser;
   private ReportInterceptor requestSource;

   public static void registerGlobalListener(ReadyListener listener)
   {
      // The listener is registered through a static call on MetricsEventListener, not on this
      // instance.
      MetricsEventListener.addListener(listener);
   }

   /**
    * Handles one asynchronous send. enqueue3 builds the request and enqueues it with this object
    * as OkHttp's callback, and the outcome reaches responseCallback through onResponse or
    * onFailure.
    */
   private class AsyncCall implements Callback
   {
      private Call call;

      private int retryCount;

      private ResponseCallback responseCallback;

      private boolean retryable;

      private Context context;

      private OkHttpClient client;

      private ReportInterceptor requestSource;

      AsyncCall(Context context, ReportInterceptor requestSource, RequestTag tag,
                OkHttpClient client, ResponseCallback callback, boolean retryable)
      {
         responseCallback = callback;
         this.client = client;
         this.retryable = retryable;
         this.context = context;
         this.requestSource = requestSource;
      }

      void enqueue3()
      {
         try
         {
            // The cancel flag is checked before and after the body is prepared and the request
            // built, so a cancel during that work stops the call before it reaches the network.
            checkCancelled();

            OkHttpRequester.this.requestSource.prepareBody();

            Request request = buildRequest(requestSource);

            RequestBody body = request.body();

            if(body != null)
            {
               body.contentLength();
            }

            checkCancelled();

            call = client.newCall(request);

            call.enqueue(this);
         }
         catch(Exception e)
         {
            // Any failure while preparing, including a cancellation, is wrapped in an IOException
            // and passed to onFailure with no Call. The callback therefore sees it through the
            // same path as network errors.
            onFailure(null, new IOException(e));
         }
      }

      @Override
      public void onFailure(Call call, IOException e)
      {
         if((retryable) && (retryCount < 0)
            && (NetworkUtils.hasActiveNetwork(context))
            && (!(e instanceof NetworkException)))
         {
            retryCount++;

            enqueue3();
         }
         else
         {
            if(responseCallback != null)
            {
               responseCallback.onError(e);
            }
         }
      }

      @Override
      public void onResponse(Call call, Response response)
         throws NetworkException
      {
         logResponse(response);

         try
         {
            handleResponse(responseCallback, response);
         }
         catch(IOException e)
         {
            // A cancellation noticed while handling the response goes to onFailure. Because it is
            // a NetworkException, it goes straight to the callback's onError. Any other
            // IOException is rethrown to OkHttp.
            if(e instanceof NetworkException)
            {
               onFailure(call, e);
            }
            else
            {
               throw e;
            }
         }
      }
   }

   /**
    * Uses the default client type, with retry off and no customizer.
    */
   public OkHttpRequester(Context context,
                          ReportInterceptor requestSource, ResponseParser parser)
   {
      this(context, requestSource, parser, false, null);
   }

   /**
    * Throws NetworkException when the cancel flag is set. Callers place it between steps, so work
    * stops at the next check rather than midway through a step.
    */
   private void checkCancelled() throws NetworkException
   {
      if(cancelled)
      {
         throw new NetworkException();
      }
   }

   private Request buildRequest(ReportInterceptor requestSource) throws IOException
   {
      HttpUrl httpUrl = requestSource.buildUrl();

      // The tag is appended after an underscore, so a tag of "feed" turns a user agent "X" into
      // "X_feed". With a null tag, the agent is left unchanged.
      String userAgent = UserAgent.getUserAgent(getContext());

      String tag = requestSource.getTag();

      if(tag != null)
      {
         userAgent += "_" + tag;
      }

      // FORCE_NETWORK bypasses any HTTP cache, and removing before adding leaves exactly one
      // User-Agent header.
      Request.Builder builder = new Request.Builder()
         .url(httpUrl)
         .cacheControl(CacheControl.FORCE_NETWORK)
         .removeHeader("User-Agent")
         .addHeader("User-Agent", userAgent);

      // The ReportInterceptor hooks run on the builder in this order before it is built, so any
      // headers they add come after the User-Agent.
      requestSource.attachBody(builder);

      requestSource.finish();

      requestSource.addHeaders(context, builder);

      requestSource.isActive();

      return builder.build();
   }

   /**
    * Checks the response code and parses the response, notifying the callback if one is given.
    *
    * @param callback
    * @param response
    * @return the parsed result, or an error result for codes of 400 and above.
    * @throws NetworkException
    */
   ApiResult handleResponse(ResponseCallback callback, Response response) throws NetworkException
   {
      // The cancel flag is checked again before the code is read and before parsing, so a
      // cancelled request throws NetworkException instead of reporting a result.
      checkCancelled();

      ResponseBody body = response.body();

      if(body != null)
      {
         body.contentLength();

      }
      checkCancelled();

      int code = response.code();

      ApiResult result;

      if(isErrorCode(code))
      {
         // For example, a 404 gives ApiResult(-2, 404), and onError receives "Response code is
         // 404". The body is closed here because the parser never reads it.
         result = new ApiResult(-2, code);

         if(body != null)
         {
            body.close();
         }

         if(callback != null)
         {
            callback.onError(new ConfigException("Response code is " + code));
         }
      }
      else
      {
         checkCancelled();

         result = parser.parse(response);

         // The parser may return null. In that case no status code is set, and onSuccess receives
         // null.
         if(result != null)
         {
            result.statusCode = code;
         }

         if(callback != null)
         {
            callback.onSuccess(result);
         }
      }

      return result;
   }

   public RequestTag getRequestTag()
   {
      return null;
   }

   private void logResponse(Response response)
   {
   }

   /**
    * Codes of 400 and above count as errors, so 404 and 503 do, while 204 and 304 do not.
    */
   static boolean isErrorCode(int code)
   {
      return code >= 400;
   }

   public Context getContext()
   {
      return context;
   }

   public void enqueue2(ResponseCallback callback)
   {
      // Each call makes a new AsyncCall from this instance's client and retry setting and replaces
      // the previous one in asyncCall. The callback may be null.
      asyncCall = new AsyncCall(context,
                                requestSource,
                                null,
                                httpClient,
                                callback,
                                retryEnabled);

      asyncCall.enqueue3();
   }

   /**
    * Sends the request on the calling thread and returns the result instead of notifying a
    * callback.
    */
   public ApiResult execute2()
   {
      ApiResult result;

      boolean shouldRetry = retryEnabled;

      Response response = null;

      try
      {
         checkCancelled();

         requestSource.prepareBody();

         Request request = buildRequest(requestSource);

         checkCancelled();

         response = httpClient.newCall(request).execute();

         // Error codes are handled here, before handleResponse. The response is closed and
         // ApiResult(-2, code) is returned, so the parser never runs for them.
         if(response != null)
         {
            int code = response.code();

            if(isErrorCode(code))
            {
               response.close();

               return new ApiResult(-2, code);
            }
         }

         checkCancelled();

         result = handleResponse(null, response);
      }
      catch(Exception e)
      {
         // Any exception, including a cancellation, becomes ApiResult(-1, code, e). The code is 0
         // when no response was received, for example when building the request fails.
         int code = response != null ? response
            .code() : 0;

         result = new ApiResult(-1, code, e);
      }

      if(result.resultCode == -1)
      {
         shouldRetry = retryEnabled;
      }

      return result;
   }

   static OkHttpClient buildClient(ReportInterceptor requestSource, HttpClientConfigurer customizer)
   {
      // Deriving from the shared base client keeps its dispatcher, pool, timeouts and verifier.
      // defaultClient must already exist, which the constructor ensures before calling this.
      OkHttpClient.Builder builder = defaultClient
         .newBuilder()
         .addInterceptor(requestSource)
         .eventListenerFactory(new MetricsListenerFactory(true));

      // The fallback DNS is only used once the app has been running for more than 20 seconds
      if(System.currentTimeMillis() - AppInfo.getLaunchTime() > 20000)
      {
         builder.dns(new FallbackDns());
      }

      // The customizer runs last, so its settings override what was set above, including the DNS.
      if(customizer != null)
      {
         customizer.configure(builder);
      }

      return builder.build();
   }

   static OkHttpClient buildAltClient(ReportInterceptor requestSource, HttpClientConfigurer customizer)
   {
      // Same steps as buildClient, but derived from altClient, which is used for the "robin"
      // client type.
      OkHttpClient.Builder builder = altClient
         .newBuilder()
         .addInterceptor(requestSource)
         .eventListenerFactory(new MetricsListenerFactory(true));

      // For example, a launch 15 seconds ago keeps the default DNS, while a launch 25 seconds ago
      // adds FallbackDns.
      if(System.currentTimeMillis() - AppInfo.getLaunchTime() > 20000)
      {
         builder.dns(new FallbackDns());
      }

      if(customizer != null)
      {
         customizer.configure(builder);
      }

      return builder.build();
   }

   public OkHttpRequester(Context context, ReportInterceptor requestSource, ResponseParser parser,
                          boolean retryEnabled, HttpClientConfigurer customizer)
   {
      // An empty client type selects the default client.
      this(context, requestSource, parser, retryEnabled, customizer, "");
   }

   public OkHttpRequester(Context context, ReportInterceptor requestSource, ResponseParser parser,
                          boolean retryEnabled, HttpClientConfigurer customizer, String clientType)
   {
      this.context = context;
      this.retryEnabled = retryEnabled;
      this.parser = parser;
      this.requestSource = requestSource;
      // The parser and the request source are linked to this requester before any client is built.
      parser.setConfig(requestSource);
      requestSource.setCallback(this);
      // Only the exact string "robin" selects the alternate base client; null or any other value
      // uses the default.
      if("robin".equals(clientType))
      {
         if(altClient == null)
         {
            final Dispatcher dispatcher;
            // At most one idle connection is kept, for one second. The same seconds unit also
            // applies to the 60-second connect, read and write timeouts.
            final int maxIdleConnections = 1;

            final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
            final long keepaliveDuration = 1;
            final long connectionTimeout = 60;
            final long readTimeout = 60;
            final long writeTimeout = 60;

            SynchronousQueue<Runnable> queue = new SynchronousQueue<>();

            ThreadFactory okhttpFactory = ThreadUtils.namedThreadFactory("OkHttp DisZ", false);

            // The core size is 0 with a SynchronousQueue, so each task gets a thread. The thread
            // count is not capped by the pool, and idle threads end after 10 seconds. The
            // dispatcher's limit of 64 calls is the real limit.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10
               , keepAliveUnit, queue, okhttpFactory);

            Dispatcher disp = new Dispatcher(pool);

            // At most 64 calls run at once, and at most 16 per host. Further calls wait in the
            // dispatcher's queue.
            disp.setMaxRequests(64);
            disp.setMaxRequestsPerHost(16);

            dispatcher = disp;

            final OkHttpClient.Builder builder = new OkHttpClient
               .Builder()
               .followRedirects(true)
               .dispatcher(dispatcher)
               .connectTimeout(connectionTimeout, keepAliveUnit)
               .readTimeout(readTimeout, keepAliveUnit)
               .writeTimeout(writeTimeout, keepAliveUnit)
               .connectionPool(new ConnectionPool(maxIdleConnections, keepaliveDuration, keepAliveUnit))
               .hostnameVerifier(new HostnameVerifier()
               {
                  @Override
                  public boolean verify(String s, SSLSession sslSession)
                  {
                     // Delegates each check to the platform's default HTTPS hostname verifier.
                     return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                  }
               })
               .retryOnConnectionFailure(true);

            try
            {
               altClient = builder.build();
            }
            catch(AssertionError e)
            {
               // If building throws AssertionError, the client is rebuilt allowing only cleartext
               // connections, so that client cannot make TLS connections.
               builder.connectionSpecs(
                  Collections.unmodifiableList(
                     Collections.<
                        ConnectionSpec>singletonList(ConnectionSpec.CLEARTEXT)));

               altClient = builder
                  .build();
            }
         }

         httpClient = buildAltClient(requestSource, customizer);
         // Once the app has run for more than 20 seconds, the TLS session cache of the new
         // client's socket factory is cleared through CacheUtils.
         if(System.currentTimeMillis() - AppInfo.getLaunchTime() > 20000)
         {
            CacheUtils.clearSessionCache(httpClient.sslSocketFactory());
         }
      }
      else
      {
         // Built the same way as the alternate base client above, with identical dispatcher, pool,
         // timeouts and cleartext fallback.
         if(defaultClient == null)
         {
            final Dispatcher dispatcher;
            final int maxIdleConnections = 1;

            final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
            final long keepaliveDuration = 1;
            final long connectionTimeout = 60;
            final long readTimeout = 60;
            final long writeTimeout = 60;

            SynchronousQueue<Runnable> queue = new SynchronousQueue<>();

            ThreadFactory okhttpFactory = ThreadUtils.namedThreadFactory("OkHttp DisZ", false);

            // Same pool limits as the alternate client: threads capped only by the dispatcher,
            // each ending after 10 idle seconds.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10
               , keepAliveUnit, queue, okhttpFactory);

            Dispatcher disp = new Dispatcher(pool);

            disp.setMaxRequests(64);
            disp.setMaxRequestsPerHost(16);

            dispatcher = disp;

            final OkHttpClient.Builder builder = new OkHttpClient
               .Builder()
               .followRedirects(true)
               .dispatcher(dispatcher)
               .connectTimeout(connectionTimeout, keepAliveUnit)
               .readTimeout(readTimeout, keepAliveUnit)
               .writeTimeout(writeTimeout, keepAliveUnit)
               .connectionPool(new ConnectionPool(maxIdleConnections, keepaliveDuration, keepAliveUnit))
               .hostnameVerifier(new HostnameVerifier()
               {
                  @Override
                  public boolean verify(String s, SSLSession sslSession)
                  {
                     return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                  }
               })
               .retryOnConnectionFailure(true);

            try
            {
               defaultClient = builder.build();
            }
            catch(AssertionError e)
            {
               builder.connectionSpecs(
                  Collections.unmodifiableList(
                     Collections.<
                        ConnectionSpec>singletonList(ConnectionSpec.CLEARTEXT)));

               defaultClient = builder
                  .build();
            }
         }

         httpClient = buildClient(requestSource, customizer);

         if(System.currentTimeMillis() - AppInfo.getLaunchTime() > 20000)
         {
            CacheUtils.clearSessionCache(httpClient.sslSocketFactory());
         }
      }
   }

   /**
    * Uses the system DNS and falls back to cached addresses when the lookup fails.
    */
   static class FallbackDns implements Dns
   {
      @Override
      public List<InetAddress> lookup(String host) throws UnknownHostException
      {
         try
         {
            List<InetAddress> lookup = Dns.SYSTEM.lookup(host);
            // A successful system lookup is passed through AddressCache.filterAddresses before it
            // is returned.
            List<InetAddress> cached = AddressCache.filterAddresses(host, host, lookup);
            return cached;
         }
         catch(UnknownHostException e)
         {
            List<InetAddress> fallback = AddressCache.loadAddresses(host);
            // If nothing is cached for the host, the original UnknownHostException is rethrown.
            if(fallback == null || fallback.isEmpty())
            {
               throw e;
            }
            return fallback;
         }
      }
   }
}

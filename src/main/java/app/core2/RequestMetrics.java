/*
 * Holds timing data for one request. A RequestMetrics owns a list of CallRecord, and each
 * CallRecord owns lists of TimingRecord and ConnectionTiming created through its add methods. The
 * record methods store the timestamps they receive and compute durations as differences from
 * earlier stored times. The start or base time must therefore be recorded first, and all times
 * must come from the same clock; a missing start leaves the duration measured from 0. toString on
 * each type gives only the class name and identity hash.
 */
package app.core2;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.network3.NetworkUtils;
import app.stats.AppInfo;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class RequestMetrics
{
   public final List<CallRecord> calls = new ArrayList<>();

   public boolean sampled;
   public long elapsed;
   public HttpUrl url;
   public HttpUrl redirectUrl;
   public int responseCode;
   public boolean done;
   public final long id;
   /**
    * Seeded from the wall clock. Ids drawn from it are random 64-bit values and are not guaranteed
    * to be unique.
    */
   private static final Random random = new Random(System.currentTimeMillis());

   public IOException failure;

   public static class ConnectionTiming
   {
      private long baseTime;
      private long startTime;

      private long startMs;

      public long secureMs;

      public long dnsMs;

      public long connectMs;

      public InetSocketAddress address;

      public Proxy proxy;

      /**
       * DNS time counts from the base time, connectMs from the start passed to recordRoute, and
       * secureMs from recordConnectStart. For example, recordConnectStart(1000) followed by
       * recordSecureEnd(1150) gives 150.
       */
      public void recordDnsEnd(long endTimeMs)
      {
         dnsMs = endTimeMs - baseTime;
      }

      public void recordConnectEnd(long endTimeMs)
      {
         connectMs = endTimeMs - startTime;
      }

      public void recordSecureEnd(long endTimeMs)
      {
         secureMs = endTimeMs - startMs;
      }

      public void recordConnectStart(long startTimeMs)
      {
         this.startMs = startTimeMs;
      }

      public void setBaseTime(long baseTime)
      {
         this.baseTime = baseTime;
      }

      @Override
      public String toString()
      {

         return RequestMetrics.stringOf(this);
      }

      public void recordRoute(long startTime, InetSocketAddress address, Proxy proxy)
      {
         this.startTime = startTime;
         this.address = address;
         this.proxy = proxy;
      }
   }

   public static class TimingRecord
   {
      private long baseTime;
      private long startTime;

      private long requestSent;
      /**
       * Defaults to the elapsedRealtime clock at construction, so requestMs is measured from
       * creation unless setCreatedAt replaces it. Times passed in must come from that same clock.
       */
      private long createdAt = SystemClock.elapsedRealtime();
      public long requestMs;
      private long responseStart;
      public long responseMs;
      public long requestBodyMs;
      /** Bytes of the request and response bodies and the time the response body took, set by the metrics listener. */
      public long requestBodySize;
      public long responseBodySize;
      public long responseBodyMs;
      private long connectEnd;
      public long connectMs;
      public long connectStart;

      TimingRecord()
      {
      }

      public void setStartTime(long startTimeMs)
      {
         this.startTime = startTimeMs;
      }

      public void setBaseTime(long baseTimeMs)
      {
         this.baseTime = baseTimeMs;
      }

      public void recordRequestSent(long now)
      {
         requestSent = now;

         requestMs = now - createdAt;
      }

      private long requestStart;
      public long totalMs;
      public long secureMs;
      public int statusCode;
      public long spanMs;
      private long spanEnd;
      public long spanStart;

      public void recordRequestStart(long now, Request request)
      {
         requestStart = now;

         requestBodyMs = now - requestSent;
      }

      public void recordResponseStart(long now)
      {
         responseStart = now;

         // Measures from the later of connect end and request start. For example, connect end 500,
         // request start 520 and now 700 give 180. If no connect was recorded, connectEnd is 0 and
         // the request start is used.
         totalMs = now - Math.max(connectEnd, requestStart);
      }

      public void recordResponse(Response response, long now)
      {
         responseMs = now - responseStart;

         statusCode = response.code();
      }

      public void recordHeadersEnd(long now)
      {
         // Depends on recordSpan having set spanEnd first; otherwise the result is the raw
         // timestamp.
         secureMs = now - spanEnd;
      }

      public void recordConnect(long now, long now1)
      {
         connectStart = now;

         connectEnd = now1;

         // Measured from the base time, not from connectStart.
         connectMs = connectEnd - baseTime;
      }

      public void recordSpan(long now, long now1)
      {
         spanStart = now;

         spanEnd = now1;

         spanMs = spanEnd - startTime;
      }

      public void setCreatedAt(long baseTime)
      {
         this.createdAt = baseTime;
      }

      @Override
      public String toString()
      {
         return RequestMetrics.stringOf(this);
      }
   }

   public static class CallRecord
   {
      public final List<TimingRecord> timings = new ArrayList<>();
      public final List<ConnectionTiming> connections = new ArrayList<>();

      public long totalMs;

      public final byte networkType;

      private long startTime;

      public void setStartTime(long startTimeMs)
      {
         startTime = startTimeMs;
      }

      public void setTotalTime(long now)
      {
         totalMs = now - startTime;
      }

      public ConnectionTiming addConnection()
      {
         ConnectionTiming timing = new ConnectionTiming();

         connections.add(timing);

         return timing;
      }

      public TimingRecord addTiming()
      {
         TimingRecord timing = new TimingRecord();

         timings.add(timing);

         return timing;
      }

      CallRecord()
      {
         // The network type is captured once, when the record is created.
         networkType = NetworkUtils.getNetworkType(AppInfo.getContext());
      }

      @Override
      public String toString()
      {
         return RequestMetrics.stringOf(this);
      }
   }

   public RequestMetrics(boolean sampled)
   {
      this.sampled = sampled;
      id = random.nextLong();
   }

   public CallRecord addCall()
   {
      CallRecord call = new CallRecord();

      calls.add(call);

      return call;
   }

   /**
    * Leaves done false, unlike recordEnd. Both measure elapsed from the start given to
    * recordStart.
    */
   public void recordFailure(IOException failure, Call call, long now)
   {
      elapsed = now - startTime;

      this.failure = failure;
   }

   public void recordEnd(Call call, long elapsedMs)
   {
      elapsed = elapsedMs - startTime;

      done = true;
   }

   private long startTime;

   public void recordStart(Call call, long startTimeMs)
   {
      startTime = startTimeMs;

      url = call.request().url();
   }

   public void recordResponse(Response response)
   {
      responseCode = response.code();
   }

   @Override
   public String toString()
   {
      return stringOf(this);
   }

   static String stringOf(Object obj)
   {
      // Null gives the text "null". Any other object gives its class name and identity hash, with
      // no field values.
      if (obj == null)
      {
         return "null";
      }
      return obj.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(obj));
   }
}

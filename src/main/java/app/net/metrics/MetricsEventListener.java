package app.net.metrics;

import android.os.SystemClock;

import app.core2.ReadyListener;
import app.core2.RequestMetrics;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fills one RequestMetrics per call from OkHttp's events (DNS, connect, TLS, request and
 * response times) and hands it to every registered ReadyListener when the call ends or fails.
 */
public class MetricsEventListener extends EventListener {
    private static final List<ReadyListener> LISTENERS = new CopyOnWriteArrayList<>();

    private final RequestMetrics metrics;
    private RequestMetrics.CallRecord callRecord;
    private RequestMetrics.ConnectionTiming connection;
    private RequestMetrics.TimingRecord timing;
    private long callStart;
    private long responseBodyStart;

    public MetricsEventListener(boolean sampled) {
        this.metrics = new RequestMetrics(sampled);
    }

    public static void addListener(ReadyListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    private static long now() {
        return SystemClock.elapsedRealtime();
    }

    private RequestMetrics.CallRecord call() {
        if (callRecord == null) {
            callRecord = metrics.addCall();
            callRecord.setStartTime(now());
        }
        return callRecord;
    }

    private RequestMetrics.ConnectionTiming connection() {
        if (connection == null) {
            connection = call().addConnection();
            connection.setBaseTime(now());
        }
        return connection;
    }

    private RequestMetrics.TimingRecord timing() {
        if (timing == null) {
            timing = call().addTiming();
            timing.setCreatedAt(now());
        }
        return timing;
    }

    @Override
    public void callStart(Call call) {
        callStart = now();
        metrics.recordStart(call, callStart);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        connection().setBaseTime(now());
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        connection().recordDnsEnd(now());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connection().recordRoute(now(), inetSocketAddress, proxy);
    }

    @Override
    public void secureConnectStart(Call call) {
        connection().recordConnectStart(now());
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        connection().recordSecureEnd(now());
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        connection().recordConnectEnd(now());
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        connection().recordConnectEnd(now());
        connection = null;
    }

    @Override
    public void requestHeadersStart(Call call) {
        timing().recordRequestStart(now(), call.request());
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        timing().recordRequestSent(now());
    }

    @Override
    public void responseHeadersStart(Call call) {
        timing().recordResponseStart(now());
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        timing().recordResponse(response, now());
        metrics.recordResponse(response);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        timing().requestBodySize = byteCount;
    }

    @Override
    public void responseBodyStart(Call call) {
        responseBodyStart = now();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        timing().recordHeadersEnd(now());
        timing().responseBodySize = byteCount;
        timing().responseBodyMs = now() - responseBodyStart;
    }

    @Override
    public void callEnd(Call call) {
        finish(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        metrics.recordFailure(ioe, call, now());
        finish(call);
    }

    private void finish(Call call) {
        call().setTotalTime(now());
        metrics.recordEnd(call, now() - callStart);
        for (ReadyListener listener : LISTENERS) {
            try {
                listener.onReady(metrics);
            } catch (Exception ignored) {
            }
        }
    }
}

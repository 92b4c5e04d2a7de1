/*
 * Starts monitoring once per process. start installs a Bootstrap callback that forwards events to
 * registry listeners and checks that the target class can be instantiated. It then calls
 * initMonitor, which registers a global HTTP request listener that sums each request's metrics
 * into one network report. initMonitor also moves pending listeners into EventManager, initializes
 * it with the target class name and registers ActivityTracker if that works. If the first attempt
 * fails, one retry runs 2,000 ms later on ThreadPools.EXECUTOR.
 */
package app.analytics5;

import app.sdk.BundleListenerRegistry;

import app.analytics4.EventManager;
import app.analytics4.ThreadPools;
import app.sdk.Bootstrap;
import app.core2.OkHttpRequester;
import app.core2.ReadyListener;
import app.core2.RequestMetrics;

import android.app.Application;
import android.os.Bundle;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public abstract class MonitorInitializer {
    private static boolean started;

    private static Class targetClass;

    /**
     * Drained into EventManager and cleared on each initMonitor call.
     */
    private static List pendingListeners = new ArrayList();
    
    /**
     * The argument is ignored; returns true until start has stored a target class.
     */
    public static boolean isTargetUnset(String sourceClassName) {
        return targetClass == null;
    }

    private static boolean initMonitor(final Application application, final Class targetClass) {
        OkHttpRequester.registerGlobalListener(new ReadyListener() {
            public void onReady(RequestMetrics request) {
                long dnsMs = 0;
                long connectingMs = 0;
                long connectedMs = 0;
                long requestHeaderMs = 0;
                long requestBodyMs = 0;
                long requestBodySize = 0;
                long responseHeaderMs = 0;
                long responseBodyMs = 0;
                long responseBodySize = 0;
                
                JSONArray ips = new JSONArray();

                String id = String.valueOf(request.id);

                String url = request.url == null ? "empty url" : request.url.toString();
                
                String redirectUrl = request.redirectUrl == null ? "empty url" : request.redirectUrl.toString();
                
                if (url.contains("?")) {
                    url = url.substring(0, url.indexOf('?'));
                }
                
                String finalUrl;
                String params;
                // The redirect URL is split at the first '?': text after it becomes params, a
                // trailing '?' alone (length difference 1) gives "empty param", and no '?' gives
                // an empty string.
                if (redirectUrl.contains("?")) {
                    finalUrl = redirectUrl.substring(0, redirectUrl.indexOf('?'));
                    int lenDiff = redirectUrl.length() - finalUrl.length();

                    if (lenDiff > 1) {
                        params = redirectUrl.substring(redirectUrl.indexOf('?') + 1, redirectUrl.length());
                    } else {
                        params = "empty param";
                    }
                } else {
                    finalUrl = redirectUrl;
                    params = "";
                }

                String success = request.done ? "1" : "0";

                String failMsg = request.failure == null ? "empty exception" : request.failure.getMessage();
                
                // The number of call records is reported as the request count.
                int retryCount = request.calls.size();

                long totalTime = request.elapsed;
                
                String httpCode = String.valueOf(request.responseCode);
                
                // Stays -100 when there are no calls; otherwise it holds the network type of the
                // last call.
                byte networkType = -100;

                for (RequestMetrics.CallRecord call : (List<RequestMetrics.CallRecord>) request.calls) {
                    networkType = call.networkType;
                    // Times and sizes are summed over every call, connection and timing record, so
                    // retried requests report totals.
                    connectedMs += call.totalMs;
                    
                    for (RequestMetrics.ConnectionTiming conn : (List<RequestMetrics.ConnectionTiming>) call.connections) {
                        dnsMs += conn.dnsMs;
                        connectingMs += conn.connectMs;
                        
                        InetSocketAddress address = conn.address;
                        if (address != null && address.getAddress() != null) {
                            ips.put(conn.address.getAddress().getHostAddress());
                        }
                    }
                    
                    for (RequestMetrics.TimingRecord timing : (List<RequestMetrics.TimingRecord>) call.timings) {
                        requestBodySize += timing.requestBodySize;
                        requestHeaderMs += timing.requestMs;
                        requestBodyMs += timing.requestBodyMs;
                        responseBodySize += timing.responseBodySize;
                        responseHeaderMs += timing.responseMs;
                        responseBodyMs += timing.responseBodyMs;
                    }
                    
                }
                
                EventReporter.reportNetworkStats(id, url, networkType, retryCount, dnsMs, connectingMs, connectedMs, totalTime, success, failMsg,
requestHeaderMs, requestBodyMs, requestBodySize, responseHeaderMs, responseBodyMs, responseBodySize, httpCode, params, finalUrl);
            }
        });

        Iterator iter = pendingListeners.iterator();
        while (iter.hasNext()) {
            BundleListenerRegistry.BundleListener listener = (BundleListenerRegistry.BundleListener)iter.next();
            EventManager.getInstance().addListener(listener);
        }
        
        pendingListeners.clear();

        // Any exception from EventManager init marks the attempt failed, so ActivityTracker is
        // registered only after a successful init.
        boolean inited = true;
        try {
            EventManager.getInstance().init(targetClass.getName());
            Bundle data = new Bundle();
            data.putInt("a_bg_cad_key", 4);
            
            EventManager.getInstance().dispatchBackgroundState(data);
            
        } catch (Exception e) {
            inited = false;
        }
        
        if (inited) {
            ActivityTracker.register(application);
        }
        
        return inited;
    }

    public static void start(final Application application, final Class targetClass) {
        synchronized (MonitorInitializer.class) {
            if (started) {
                return;
            }

            Bootstrap.setAppModule2(new Bootstrap.EventCallback() {
                public void onEvent(String eventId, int version, Bundle params) {
                    BundleListenerRegistry.get(eventId).report(version, params);
                }
            });

            // Instantiating by name checks for an accessible no-argument constructor; failure
            // becomes a RuntimeException.
            if (targetClass != null) {
                try {
                    Class.forName(targetClass.getName()).newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("Must be a public static class。");
                }
            }

            // Set before initMonitor runs, so later calls return even if initialization failed;
            // only the single delayed retry below tries again.
            started = true;
        }

        MonitorInitializer.targetClass = targetClass;
        
        // The retry's own result is ignored, so a second failure leaves ActivityTracker
        // unregistered.
        if (!initMonitor(application, targetClass)) {
            bolts.Task.delay(2000L).continueWith(new bolts.Continuation() {
                public Void runInit(bolts.Task task) {
                    initMonitor(application, targetClass);
                    return null;
                }

                @Override
                public Object then(bolts.Task task) {
                    return runInit(task);
                }
            }, ThreadPools.EXECUTOR);
        }
    }
}

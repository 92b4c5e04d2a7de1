/*
 * Static entry points that put report fields into a Bundle and pass it to the SDK module returned
 * by getSdk. Each report has a gate. Error codes and debug events need the ENABLE_DEBUG_LOGGER
 * setting to equal exactly 1 and isGateAllowed to pass. Network statistics need isPercentAllowed,
 * and check events need isSampleAllowed. When a gate fails, the report is dropped silently.
 */
package app.analytics5;

import app.sdk.BundleListenerRegistry;
import app.sdk.ConfigKey;
import app.sdk.RemoteSettings;

import app.core.PermissionChecks;
import app.stats.AppInfo;

import android.os.Bundle;

public abstract class EventReporter {
    private static builder.ModuleBuilder sdk;
    
    /**
     * Sends only the code, under error_code_l, through the current event with id 67253109.
     */
    public static void reportErrorCode(int errorCode) {
        if (RemoteSettings.getLong(ConfigKey.ENABLE_DEBUG_LOGGER) != 1L || !PermissionChecks.isGateAllowed(AppInfo.getContext())) {
            return;
        }
        
        Bundle bundle = new Bundle();
        bundle.putInt("error_code_l", errorCode);
        getSdk().events().current().show(67253109, bundle);
    }

    /**
     * Uses the same event id 67253109 as reportErrorCode and writes eventId under error_code_l; a
     * null bundle is replaced, and a caller's bundle is modified in place.
     */
    public static void reportEvent(int eventId, Bundle eventData) {
        if (RemoteSettings.getLong(ConfigKey.ENABLE_DEBUG_LOGGER) != 1L || !PermissionChecks.isGateAllowed(AppInfo.getContext())) {
            return;
        }
        
        if (eventData == null) {
            eventData = new Bundle();
        }
        
        eventData.putInt("error_code_l", eventId);
        getSdk().events().current().show(67253109, eventData);
    }

    /**
     * Copies each argument into its own bundle key with no validation; null strings are stored as
     * they are.
     */
    public static void reportNetworkStats(String id, String url, int networkType, int requestCount, long dnsTime, long connectingTime, long connectedTime, long totalTime, String resultCode, String failMsg, long requestHeaderTime, long requestBodyTime, long requestBodySize, long responseHeaderTime, long responseBodyTime, long responseBodySize, String httpCode, String headerParam, String finalUrl) {
        if (!PermissionChecks.isPercentAllowed(AppInfo.getContext())) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("id_s", id);
        bundle.putString("url_s", url);
        bundle.putInt("network_type_l", networkType);
        bundle.putInt("req_count_l", requestCount);
        bundle.putLong("dns_time_l", dnsTime);
        bundle.putLong("connecting_time_l", connectingTime);
        bundle.putLong("connected_time_l", connectedTime);
        bundle.putLong("total_time_l", totalTime);
        bundle.putString("result_code_s", resultCode);
        bundle.putString("fail_msg_s", failMsg);
        bundle.putLong("req_header_time_l", requestHeaderTime);
        bundle.putLong("req_body_time_l", requestBodyTime);
        bundle.putLong("req_body_size_l", requestBodySize);
        bundle.putLong("res_header_time_l", responseHeaderTime);
        bundle.putLong("res_body_time_l", responseBodyTime);
        bundle.putLong("res_body_size_l", responseBodySize);
        bundle.putString("http_code_s", httpCode);
        bundle.putString("header_param_s", headerParam);
        bundle.putString("final_url_s", finalUrl);
        
        getSdk().events().current().show(84017781, bundle);        
    }
    
    /**
     * Looks up the "AlexSDK" module under a class lock and caches it; a null lookup result is not
     * cached, so the next call tries again.
     */
    public static builder.ModuleBuilder getSdk() {
        if (sdk == null) {
            synchronized (EventReporter.class) {
                if (sdk == null) {
                    sdk = BundleListenerRegistry.get("AlexSDK");
                }
            }
        }
        
        return sdk;
    }

    /**
     * All five strings are stored as given under their own keys and sent as event 67276405.
     */
    public static void reportCheckEvent(String eventId, String attrKey, String errorType, String errorInfo, String checkType) {
        if (!PermissionChecks.isSampleAllowed(AppInfo.getContext())) {
            return;
        }
        
        Bundle bundle = new Bundle();
        bundle.putString("event_id_s", eventId);
        bundle.putString("attr_key_s", attrKey);
        bundle.putString("error_type_s", errorType);
        bundle.putString("error_info_s", errorInfo);
        bundle.putString("check_type_s", checkType);
        
        getSdk().events().current().show(67276405, bundle);
    }
}

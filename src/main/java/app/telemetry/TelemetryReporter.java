/*
 * Builds telemetry bundles and sends them as events under one shared log key. Each report method
 * tags its bundle with a short action_s code and, where it has a LoadResult, a source_s from
 * sourceName. All except reportSync go through send, which applies device sampling to the events
 * marked sampled. reportSync skips sampling and depends on the debug flag of the CloudSync
 * callback.
 */
package app.telemetry;

import android.os.Bundle;

import app.adinfo.NibbleCodec;
import app.adinfo.RangeSampler;
import app.auth.CloudSync;
import app.auth.TokenCache;
import app.config3.AppConfig;
import app.stats.AppInfo;

public final class TelemetryReporter {

	public static final TelemetryReporter INSTANCE = new TelemetryReporter();
	/**
	 * Computed once when the class loads and used for every event this class sends.
	 */
	private static final String logKey = NibbleCodec.toSwappedString(new byte[]{52, -58, -10, 87, 70});
	/**
	 * -1 means not read yet; after the first isEnabled call it keeps the remote value for the rest
	 * of the process.
	 */
	private static int cachedEnabled;

	static {
		TelemetryReporter.cachedEnabled = -1;
	}

	private TelemetryReporter() {
	}

	public static String sourceName(TokenCache.LoadResult result) {
		// "1" marks a forced trigger and "0" any other, e.g. MANUAL_SYNC gives "1" and
		// PERIODIC_TICK gives "0".
		if (result.token.force) {
			return "1";
		}
		return "0";
	}

	public static String getLogKey() {
		return TelemetryReporter.logKey;
	}

	public static void reportPublish(TokenCache.LoadResult result, int count, int publishTime, String reason) {
		Bundle bundle = new Bundle();
		bundle.putString("action_s", "ACR");
		bundle.putString("source_s", sourceName(result));
		bundle.putInt("count_l", count);
		bundle.putInt("number_l", AppInfo.isDebug() ? 1 : 0);
		bundle.putInt("publish_time_l", publishTime);
		// reason_s is attached only while the SDK is not ready.
		if (!AppInfo.isSdkReady()) {
			bundle.putString("reason_s", reason);
		}
		// Sent unsampled, unlike the other report methods that go through send.
		send(bundle, false);
	}

	public static void reportFetchQueue(TokenCache.LoadResult result, int count) {
		Bundle bundle = new Bundle();
		bundle.putString("action_s", "FQ");
		bundle.putString("source_s", sourceName(result));
		bundle.putInt("count_l", count);
		send(bundle, true);
	}

	public static void reportAddRequest(TokenCache.LoadResult result, String name, int count, int number) {
		Bundle bundle = new Bundle();
		bundle.putString("action_s", "AR");
		bundle.putString("source_s", sourceName(result));
		if (name != null) {
			bundle.putString("name_s", name);
		}
		bundle.putInt("count_l", count);
		bundle.putInt("number_l", number);
		send(bundle, true);
	}

	public static void reportFetchRetry(TokenCache.LoadResult result, int count) {
		Bundle bundle = new Bundle();
		bundle.putString("action_s", "FR");
		bundle.putString("source_s", sourceName(result));
		bundle.putInt("count_l", count);
		send(bundle, true);
	}

	public static void reportFetchName(String name, String id, long duration, int number) {
		Bundle bundle = new Bundle();
		bundle.putString("action_s", "FN");
		bundle.putString("name_s", name);
		bundle.putInt("number_l", number);
		bundle.putString("id_s", id);
		bundle.putLong("duration_l", duration);
		send(bundle, true);
	}

	public static void reportSync(Bundle bundle) {
		AppConfig config = CloudSync.getCallback();
		// A null callback sends nothing, and so does one with debug turned off.
		if (config != null) {
			if (!config.isDebugEnabled()) {
				return;
			}
			// Sent with a different numeric code from send, and without sampling.
			AppInfo.sendEvent(TelemetryReporter.logKey, 67247477, bundle);
		}
	}

	public static void reportBatchFailure(TokenCache.LoadResult result, int count) {
		Bundle bundle = new Bundle();
		bundle.putString("action_s", "BFR");
		bundle.putString("source_s", sourceName(result));
		bundle.putInt("count_l", count);
		send(bundle, true);
	}

	public static void reportAutoUpdate(TokenCache.LoadResult result, long receiveTime, ModuleRecord module, CacheEntry3 entry) {
		Bundle bundle = new Bundle();
		bundle.putString("action_s", "AU");
		bundle.putString("source_s", sourceName(result));
		bundle.putString("name_s", module.moduleName);
		bundle.putString("key_s", entry.keyName);
		bundle.putString("value_s", entry.valueText);
		bundle.putLong("publish_time_l", module.loadTime);
		long loadTime = module.loadTime;
		// Cost is receive time minus publish time, e.g. 1500 − 1000 = 500; a load time of 0
		// reports 0 instead of the full receive time.
		bundle.putLong("receive_time_cost_l", loadTime != 0L ? receiveTime - loadTime : 0L);
		send(bundle, true);
	}

	// sampled events are dropped when sampling is enabled and this device is outside the sample
	public static void send(Bundle bundle, boolean sampled) {
		// Unsampled events always go out. Sampled ones go out when the flag is not 1, or when it
		// is 1 and RangeSampler accepts the device with argument 1.
		if (!sampled || !isEnabled() || RangeSampler.isInSample(AppInfo.getContext(), 1)) {
			AppInfo.sendEvent(TelemetryReporter.logKey, 84045941, bundle);
		}
	}

	private static boolean isEnabled() {
		if (TelemetryReporter.cachedEnabled == -1) {
			// 1 is the fallback passed to CloudSync.getInt, and the value 1 turns sampling on.
			TelemetryReporter.cachedEnabled = CloudSync.getInt("laxh5jG", 1);
		}
		return TelemetryReporter.cachedEnabled == 1;
	}
}

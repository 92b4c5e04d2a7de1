/*
 * Reads push settings from the asset "push_global.prop", falling back to defaults when a key is
 * absent or unparsable.
 */
package jaltaRio;

import android.text.TextUtils;

import app.stats.AppInfo;

public abstract class PushUrls {

	public static String getPushUrl() {
		// The key is push_host1 or push_host2 depending on the clock, with the config host as
		// default; the config host itself is returned only when the config is enabled and the host
		// is non-empty.
		String url = AppInfo.readAssetProperty("push_global.prop", appendRandomSuffix("push_host", 2),
				PushManager.getConfig().getServerHost());
		String serverHost = PushManager.getConfig().getServerHost();
		return !PushManager.getConfig().isEnabled() || TextUtils.isEmpty((serverHost)) ? url : serverHost;
	}

	// appends a time-based number from 1 to len to the key
	private static String appendRandomSuffix(String s, int len) {
		return s + randomOffset(len, 1);
	}

	/**
	 * Example: range 2, offset 1, with millis ending in 7 gives 7 % 2 + 1 = 2.
	 */
	private static int randomOffset(int range, int offset) {
		return (int) (System.currentTimeMillis() % (long) range + (long) offset);
	}

	public static int getDeleteDays() {
		String s = AppInfo.readAssetProperty("push_global.prop", "msg.del.day", null);
		if (!TextUtils.isEmpty(s))
			try {
				// Missing or non-numeric values yield 30.
				return Integer.valueOf(s);
			} catch (NumberFormatException ex) {
				return 30;
			}
		return 30;
	}
	
	public static int getBindInterval() {
		String s = AppInfo.readAssetProperty("push_global.prop", "bind.interval", null);
		if (!TextUtils.isEmpty(s))
			try {
				// Any parse failure gives the default of 8, which TokenBinder treats as hours.
				return Integer.valueOf(s);
			} catch (Exception ex) {
				return 8;
			}
		return 8;
	}
}

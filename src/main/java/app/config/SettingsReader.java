/*
 * Static shortcuts to the log intervals of settings type 1. Each call looks the bundle up again,
 * so values follow the latest store for type 1, and they read -1 wherever the stored JSON lacked
 * the key.
 */
package app.config;

import model.SettingsBundle;

public abstract class SettingsReader {
	public static int getCrashInterval() {
		return getSettingsBundle().log.crash;
	}

	public static int getHeartInterval() {
		return getSettingsBundle().log.heart;
	}

	public static int getMainInterval() {
		return getSettingsBundle().log.main;
	}

	private static SettingsBundle getSettingsBundle() {
		return SettingsCache.getInstance().getSettings(1);
	}

	public static int getStartupInterval() {
		return getSettingsBundle().log.startup;
	}

	public static int getProcessInterval() {
		return getSettingsBundle().log.process;
	}
}

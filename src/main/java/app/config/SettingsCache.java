/*
 * Keeps one parsed SettingsBundle per integer type in a process-wide singleton backed by a
 * ConcurrentHashMap. loadSettings fetches raw JSON for a type, and storeSettings parses it and
 * replaces that type's map entry. getSettings returns the stored entry, or a shared default bundle
 * when the type was never stored. Only type 1 has a raw source; every other type parses an empty
 * string.
 */
package app.config;

import android.text.TextUtils;

import constants.StringTable;

import java.util.concurrent.ConcurrentHashMap;

import model.SettingsBundle;

import org.json.JSONObject;

import app.stats.AppInfo;

public class SettingsCache {
	private final ConcurrentHashMap cache;
	private static final SettingsBundle DEFAULT_SETTINGS;

	/**
	 * Keys missing from "log" or "req" become -1. A missing object, or JSON that fails to parse,
	 * leaves those fields as the SettingsBundle constructor set them, because the exception is
	 * only printed.
	 */
	private SettingsBundle parseSettings(int type, String json) {
		SettingsBundle settings = new SettingsBundle();
		// A null or empty string skips parsing, so a fresh default-constructed bundle is still
		// stored and replaces any earlier one for this type.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject root = new JSONObject(json);
				JSONObject log = root.optJSONObject("log");
				JSONObject req = root.optJSONObject("req");
				if (log != null) {
					settings.log.heart = log.optInt("heart", -1);
					settings.log.process = log.optInt("process", -1);
					settings.log.startup = log.optInt("startup", -1);
					settings.log.main = log.optInt("main", -1);
					settings.log.crash = log.optInt("crash", -1);
				}
				if (req != null) {
					settings.req.attr = req.optInt("attr", -1);
					settings.req.tag = req.optInt("tag", -1);
				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return settings;
	}

	public static SettingsCache getInstance() {
		return SettingsHolder.instance;
	}

	private String readRawSettings(int type) {
		return type == 1 ? AppInfo.getConfig("SayjNPj", StringTable.text) : "";
	}

	public void storeSettings(int type, String json) {
		SettingsBundle settings = parseSettings(type, json);
		cache.put(type, settings);
	}

	public SettingsBundle getSettings(int type) {
		SettingsBundle settings = (SettingsBundle) cache.get(type);
		// Until something is stored for this type, every caller gets the same DEFAULT_SETTINGS
		// instance.
		return settings == null ? DEFAULT_SETTINGS : settings;
	}

	public void loadSettings(int type) {
		storeSettings(type, readRawSettings(type));
	}

	public void reloadSettings() {
		loadSettings(1);
	}

	private SettingsCache() {
		cache = new ConcurrentHashMap();
	}

	static {
		DEFAULT_SETTINGS = new SettingsBundle();
	}

	private static abstract class SettingsHolder {
		/**
		 * JVM class initialization creates this instance the first time getInstance reads it.
		 */
		private static final SettingsCache instance = new SettingsCache();
	}
}

/*
 * Thin helpers over two SharedPreferences files obtained from PreferencesFactory: one under the
 * fixed name MainAlex and one whose name starts with the SDK key. Each setter takes a fresh
 * editor, writes one value and calls apply, which updates memory at once and writes to disk in the
 * background. Methods ending in Main use the first file; the others use the key-named file.
 */
package app.core;

import android.content.SharedPreferences;

import app.stats.AppInfo;

import app.prefs.PreferencesFactory;

public abstract class Prefs {

    // Name of the preferences file specific to the SDK key
    private static final String prefsName = SdkKeys.getSdkKey() + "_MainAlex";

    public static SharedPreferences getMainPrefs() {
        return PreferencesFactory.getSharedPreferences(AppInfo.getContext(), "MainAlex");
    }

    public static SharedPreferences.Editor getMainEditor() {
        // Every call returns a new editor, and changes made through it are lost unless apply or
        // commit is called.
        return PreferencesFactory.getSharedPreferences(AppInfo.getContext(), "MainAlex").edit();
    }

    public static boolean getBooleanMain(String key, boolean defaultValue) {
        SharedPreferences prefs = getMainPrefs();
        return prefs.getBoolean(key, defaultValue);
    }

    public static long getLongMain(String key, long defaultValue) {
        SharedPreferences prefs = getMainPrefs();
        return prefs.getLong(key, defaultValue);
    }

    public static void saveBooleanMain(String key, boolean value) {
        SharedPreferences.Editor editor = getMainEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void saveLongMain(String key, long value) {
        SharedPreferences.Editor editor = getMainEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void saveLongPrefs(String key, long value) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Reads the key-named file, which saveLongPrefs writes, not the MainAlex file.
     */
    public static long getLong2(String key, long defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getLong(key, defaultValue);
    }

    public static void saveBooleanPrefs(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getInt2(String key, int defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Only stages the value on the caller's editor; the caller must still call apply or commit.
     */
    public static void putInt(String key, int value, SharedPreferences.Editor editor) {
        editor.putInt(key, value);
    }

    public static SharedPreferences getPrefs() {
        return PreferencesFactory.getSharedPreferences(AppInfo.getContext(), prefsName);
    }

    public static SharedPreferences.Editor getPrefsEditor() {
        return PreferencesFactory.getSharedPreferences(AppInfo.getContext(), prefsName).edit();
    }

}

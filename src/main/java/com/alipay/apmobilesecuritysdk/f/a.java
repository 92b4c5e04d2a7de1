/*
 * Stores and reads short strings encrypted with AesCipherUtil, either in a named SharedPreferences
 * file or as fields of a JSON object kept in a named system config. Every method calls
 * buildKeyString for the key and uses hex text for ciphertext. A value written by one setter can
 * only be read back by the getter for the same backend. Each method checks its names first and
 * swallows every Throwable, so failure shows up as a null result or a silent no-op. The two config
 * methods are synchronized on the class, so the setter's read, merge and write can't interleave
 * with another config call.
 */
package com.alipay.apmobilesecuritysdk.f;

import account.prefs.SharedPrefsHelper;

import android.content.Context;

import utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import app.security.AesCipherUtil;

import account.prefs.SystemConfigHelper;

import org.json.JSONObject;

/**
 * Lightweight key-value storage with encryption support.
 */
public class a {

	/**
	 * Load and decrypt a value from SharedPreferences.
	 *
	 * @param context   Context (must not be null)
	 * @param prefsName prefs name (must not be null/empty)
	 * @param key       key name (must not be null/empty)
	 * @return decrypted value, or null on any failure
	 */
	public static String a(Context context, String prefsName, String key) {
	    if (context == null || StringUtils.isEmpty(prefsName) || StringUtils.isEmpty(key)) {
	        return null;
	    }
	    try {
	        // The empty default means a missing key and a stored empty string both end at the null
	        // return below.
	        String stored = SharedPrefsHelper.getString2(context, prefsName, key, "");
	        if (StringUtils.isEmpty(stored)) {
	            return null;
	        }
	        // A decryption failure lands in the catch and yields null instead of propagating.
	        return AesCipherUtil.decryptFromHex(AesCipherUtil.buildKeyString(), stored);
	    } catch (Throwable t) {
	        return null;
	    }
	}

	/**
	 * Read and decrypt a value from an encrypted JSON system config.
	 *
	 * @param configName config name (must not be null/empty)
	 * @param key        key name (must not be null/empty)
	 * @return decrypted value, or null on any failure
	 */
	public static synchronized String a(String configName, String key) {
	    if (StringUtils.isEmpty(configName) || StringUtils.isEmpty(key)) {
	        return null;
	    }
	    try {
	        String obj = SystemConfigHelper.getSystemConfig(configName);
	        if (StringUtils.isEmpty(obj)) {
	            return null;
	        }
	        // getString throws when the key is absent, and the catch turns that into null; a
	        // present but empty field returns null explicitly below.
	        String result = new JSONObject(obj).getString(key);
	        if (StringUtils.isEmpty(result)) {
	            return null;
	        }
	        return AesCipherUtil.decryptFromHex(AesCipherUtil.buildKeyString(), result);
	    } catch (Throwable t) {
	        return null;
	    }
	}

	/**
	 * Encrypt and store a value in SharedPreferences.
	 *
	 * @param context   Context (must not be null)
	 * @param prefsName prefs name (must not be null/empty)
	 * @param key       key name (must not be null/empty)
	 * @param value     value to store
	 */
	public static void a(Context context, String prefsName, String key, String value) {
	    if (StringUtils.isEmpty(prefsName) || StringUtils.isEmpty(key) || context == null) {
	        return;
	    }
	    try {
	        // Any exception from encryption or from the write is swallowed, so a caller can't tell
	        // whether the value was stored.
	        String encrypted = AesCipherUtil.encryptToHex(AesCipherUtil.buildKeyString(), value);
	        Map<String, String> map = new HashMap<String, String>();
	        map.put(key, encrypted);
	        SharedPrefsHelper.putAllStrings(context, prefsName, map);
	    } catch (Throwable t) {
	        // ignore
	    }
	}

	/**
	 * Encrypt and store a value into an encrypted JSON system config.
	 *
	 * @param configName config name (must not be null/empty)
	 * @param key        key name (must not be null/empty)
	 * @param value      value to store
	 */
	public static synchronized void a(String configName, String key, String value) {
	    if (StringUtils.isEmpty(configName) || StringUtils.isEmpty(key)) {
	        return;
	    }
	    try {
	        // Merging into the existing JSON keeps the config's other keys; if the stored text
	        // can't be parsed, it is dropped and replaced by an object holding only this key.
	        String existing = SystemConfigHelper.getSystemConfig(configName);
	        JSONObject json = new JSONObject();
	        if (StringUtils.isNotEmpty(existing)) {
	            try {
	                json = new JSONObject(existing);
	            } catch (Exception e) {
	                json = new JSONObject();
	            }
	        }
	        String encrypted = AesCipherUtil.encryptToHex(AesCipherUtil.buildKeyString(), value);
	        json.put(key, encrypted);
	        // The whole object is rewritten each time, and the class lock held from the read to
	        // here keeps two concurrent setters from losing each other's key.
	        SystemConfigHelper.setSystemConfig(configName, json.toString());
	    } catch (Throwable t) {
	        // ignore
	    }
	}
}

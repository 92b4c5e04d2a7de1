/*
 * Type tests for bundle values, plus a copy step that hands each key of a source bundle to
 * EventChecker.checkStatusParam along with its value and both bundles.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import app.params.EventChecker;

public abstract class BundleTypes {

    public static boolean isString(Object value) {
        return value instanceof String;
    }

    /**
     * Only Integer and Long count; Short and Byte values return false.
     */
    public static boolean isIntegral(Object value) {
        return value instanceof Integer || value instanceof Long;
    }

    public static boolean isBoolean(Object value) {
        return value instanceof Boolean;
    }

    public static boolean isFloating(Object value) {
        return value instanceof Double || value instanceof Float;
    }

    /**
     * Matches ArrayList and its subclasses, not other List types.
     */
    public static boolean isArrayList(Object value) {
        return value instanceof ArrayList;
    }

    public static void copyBundle(Bundle dest, Bundle source) {
        Iterator keys = source.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            EventChecker.checkStatusParam(key, source.get(key), dest, source);
        }
    }

    public static void logEvent(int errorCode, String message) {}

}

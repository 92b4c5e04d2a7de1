package app.params;

import android.os.Bundle;
import android.text.TextUtils;

import app.analytics5.EventReporter;
import app.core.BundleTypes;
import app.exception.AppRuntimeException;

import java.util.List;

import org.json.JSONArray;

/**
 * Validates one parameter and rewrites it in place in the destination bundle: a typed suffix is
 * stripped from the key and the value stored under the shorter name. A false return means the
 * parameter was rejected and already reported.
 */
public abstract class ParamValidator {
   private static boolean applySuffix(String eventName, int eventId, String key, Object value, Bundle dest) {
      // Keys with the AA_ prefix skip suffix handling and are kept unchanged under their full
      // name.
      if(key.startsWith("AA_")) {
         return true;
      } else if(key.endsWith("_s")) {
         if(BundleTypes.isString(value)) {
            // convert: xxx_s -> xxx
            dest.remove(key);
            dest.putString(key.substring(0, key.length() - 2), (String) value);
            return true;
         } else if(value != null) {
            EventReporter.reportCheckEvent(eventName, key, "suffix_key",
                  "Invalid parameter type. Expect String.", "event");
            return false;
         } else {
            // A null value is accepted for a string suffix and is kept as a null string under the
            // stripped key.
            dest.remove(key);
            dest.putString(key.substring(0, key.length() - 2), null);
            return true;
         }
      } else if(key.endsWith("_l")) {
         // Only Integer and Long are written below, so another integral type accepted here would
         // lose the key without a replacement.
         if(BundleTypes.isIntegral(value)) {
            // convert: xxx_l -> xxx
            dest.remove(key);
            if(value instanceof Integer) {
               dest.putInt(key.substring(0, key.length() - 2), (Integer) value);
            } else if(value instanceof Long) {
               dest.putLong(key.substring(0, key.length() - 2), (Long) value);
            }
            return true;
         } else {
            EventReporter.reportCheckEvent(eventName, key, "suffix_key",
                  "Invalid parameter type. Expect Integer.", "event");
            return false;
         }
      } else if(key.endsWith("_d")) {
         if(BundleTypes.isFloating(value)) {
            // convert: xxx_d -> xxx
            dest.remove(key);
            // Likewise only Double and Float are written back here.
            if(value instanceof Double) {
               dest.putDouble(key.substring(0, key.length() - 2), (Double) value);
            } else if(value instanceof Float) {
               dest.putFloat(key.substring(0, key.length() - 2), (Float) value);
            }
            return true;
         } else {
            EventReporter.reportCheckEvent(eventName, key, "suffix_key",
                  "Invalid parameter type. Expect Decimal.", "event");
            return false;
         }
      } else if(key.endsWith("_b")) {
         if(BundleTypes.isBoolean(value)) {
            // convert: xxx_b -> xxx
            dest.remove(key);
            dest.putBoolean(key.substring(0, key.length() - 2), (Boolean) value);
            return true;
         } else {
            EventReporter.reportCheckEvent(eventName, key, "suffix_key",
                  "Invalid parameter type. Expect Boolean.", "event");
            return false;
         }
      } else {
         // A key with no known suffix and no AA_ prefix is rejected outright.
         EventReporter.reportCheckEvent(eventName, key, "suffix_key",
               "Invalid parameter key. Not Expect Key Type.", "event");
         return false;
      }
   }

   /**
    * Checks the type first, then renames by suffix, then caps string length. Length failures
    * replace the value but still return true.
    */
   private static boolean validateEventValue(String eventName, int eventCode, String key, Object
         value, Bundle dest, boolean isSpecialEvent) {
      if(value != null && !isSupportedType(value)) {
         return false;
      }

      if(!applySuffix(eventName, eventCode, key, value, dest)) {
         return false;
      }

      boolean success = true;
      if(value instanceof String) {
         String str = (String) value;
         int len = str.length();
         if(isSpecialEvent) {
            // The special event allows strings up to 10240 chars; all others allow 1024.
            if(len > 10240) {
               EventReporter.reportCheckEvent(eventName, key, "overlong_value",
                     "Greater than 10240.", "event");
               // Assumes a two-letter suffix, matching the stripped key written by applySuffix. A
               // 2000-char value becomes its first 50 chars plus "_overlong_value_2000".
               dest.putString(key.substring(0, key.length() - 2), str.substring(0,
                     50) + "_overlong_value_" + len);
            }
         } else if(len > 1024) {
            EventReporter.reportCheckEvent(eventName, key, "overlong_value",
                  "Greater than 1024.", "event");
            dest.putString(key.substring(0, key.length() - 2), str.substring(0, 50) +
                  "_overlong_value_" + len);
         }
      }

      return success;
   }

   public static boolean validateEvent(String eventName, int eventCode, String key, Object value,
         Bundle dest, boolean isSpecialEvent) {
      // checkKey runs first, so key length and emptiness are checked before the key is sliced by
      // suffix.
      return checkKey(eventName, key, value, "event")
            && validateEventValue(eventName, eventCode, key, value, dest, isSpecialEvent);
   }

   /**
    * Status parameters allow the same suffixes plus "_sa" string arrays, which need the source
    * bundle to read the list.
    */
   private static boolean validateStatusValue(String eventName, String key, Object value, Bundle
         dest, Bundle src) {

      if(!applyStatusSuffix(eventName, key, value, dest, src)) {
         return false;
      }

      // check str len
      boolean success = true;
      if(value instanceof String) {
         String str = (String) value;
         int len = str.length();
         if(len > 1024) {
            EventReporter.reportCheckEvent(eventName, key, "overlong_value",
                  "Greater than 1024.", "status");
            dest.putString(key.substring(0, key.length() - 2), str.substring(0, 50) + "_overlong_value_" + len);
         }
      }

      return success;
   }

   /**
    * Returns false for a null item so it is left out of the JSON array. An overlong item is
    * shortened in the list itself and still kept.
    */
   private static boolean checkArrayItem(String eventName, String key, int idx, String value, List
         listRef) {
      if(value == null) {
         EventReporter.reportCheckEvent(eventName, key, "empty_value",
               "Array value is NULL.", "status");
         return false;
      } else {
         int len = value.length();
         if(len > 1024) {
            EventReporter.reportCheckEvent(eventName, key, "overlong_value",
                  "Greater than 1024.", "status");
            // use the following substitution
            listRef.set(idx, value.substring(0, 50) + "_overlong_value_" + len);
         }
         return true;
      }
   }

   /**
    * Null is not handled here; callers let a null value through on their own.
    */
   private static boolean isSupportedType(Object value) {
      if(value instanceof Number) {
         return true;
      } else if(value instanceof String) {
         return true;
      } else if(value instanceof Boolean) {
         return true;
      }

      return false;
   }

   private static boolean checkKey(String eventName, String key, Object value, String type) {
      if(TextUtils.isEmpty(key)) {
         EventReporter.reportCheckEvent(eventName, key, "empty_key",
               "Empty parameter key.", type);
         return false;
      } else {
         int keyLen = key.length();
         // Keys over 60 chars throw instead of being reported, so the whole check is aborted.
         if(keyLen > 60) {
            String errorMsg = eventName + " parameter key \"" + key +
                  "\" length can not greater than 60" +
                  ",  current is " + keyLen;
            throw new AppRuntimeException(errorMsg);
         } else {
            return true;
         }
      }
   }

   public static boolean validateStatus(String eventName, String key, Object value, Bundle dest,
         Bundle src) {
      return checkKey(eventName, key, value, "status")
            && validateStatusValue(eventName, key, value, dest, src);
   }

   private static boolean applyStatusSuffix(String eventName, String key, Object value, Bundle
         dest, Bundle src) {
      if(key.startsWith("AA_")) {
         return true;
      } else if(key.endsWith("_s")) {
         if(BundleTypes.isString(value)) {
            // convert: xxx_s -> xxx
            dest.remove(key);
            dest.putString(key.substring(0, key.length() - 2), (String) value);
            return true;
         } else if(value != null){
            EventReporter.reportCheckEvent(eventName, key, "suffix_key",
                  "Invalid parameter type. Expect String.", "status");
            return false;
         } else {
            dest.remove(key);
            dest.putString(key.substring(0, key.length() - 2), null);
            return true;
         }

      } else if(key.endsWith("_l")) {
         if(BundleTypes.isIntegral(value)) {
            // convert: xxx_l -> xxx
            dest.remove(key);
            if(value instanceof Integer) {
               dest.putInt(key.substring(0, key.length() - 2), (Integer) value);
            } else if(value instanceof Long) {
               dest.putLong(key.substring(0, key.length() - 2), (Long) value);
            }
            return true;
         } else {
            EventReporter.reportCheckEvent(eventName, key, "suffix_key",
                  "Invalid parameter type. Expect Integer.", "status");
            return false;
         }
      } else if(key.endsWith("_d")) {
         if(BundleTypes.isFloating(value)) {
            // convert: xxx_d -> xxx
            dest.remove(key);
            if(value instanceof Double) {
               dest.putDouble(key.substring(0, key.length() - 2), (Double) value);
            } else if(value instanceof Float) {
               dest.putFloat(key.substring(0, key.length() - 2), (Float) value);
            }
            return true;
         } else {
            EventReporter.reportCheckEvent(eventName, key, "suffix_key",
                  "Invalid parameter type. Expect Decimal.", "status");
            return false;
         }
      } else if(key.endsWith("_b")) {
         if(BundleTypes.isBoolean(value)) {
            // convert: xxx_b -> xxx
            dest.remove(key);
            dest.putBoolean(key.substring(0, key.length() - 2), (Boolean) value);
            return true;
         } else {
            EventReporter.reportCheckEvent(eventName, key, "suffix_key",
                  "Invalid parameter type. Expect Boolean.", "status");
            return false;
         }
      } else if(key.endsWith("_sa")) {
         // The list is read from the source bundle because the passed value is only type-checked;
         // truncated items are written back into this list.
         List list = src.getStringArrayList(key);
         JSONArray jsonArray = new JSONArray();
         if(list != null) {
            int sz = list.size();
            for(int i = 0; i < sz; i++) {
               String aStr = (String) list.get(i);
               if(checkArrayItem(eventName, key, i, aStr, list)) {
                  jsonArray.put(list.get(i));
               }
            }

            // A missing list gives a null string even when a non-list value was passed, since the
            // type check below only runs when the list exists.
            if(BundleTypes.isArrayList(value)) {
               // use the modified copy instead
               dest.remove(key);
               // Strips the three-letter "_sa" suffix; the array is stored as JSON text, e.g.
               // ["a","b"].
               dest.putString(key.substring(0, key.length() - 3), jsonArray.toString());
               // convert: xxx_sa -> xxx as a JSON array string
               return true;
            } else if(value != null){
               EventReporter.reportCheckEvent(eventName, key, "suffix_key",
                     "Invalid parameter type. Expect ArrayList<String>.", "status");
               return false;
            } else {
               dest.remove(key);
               dest.putString(key.substring(0, key.length() - 3), null);
               return true;
            }
         } else {
            dest.remove(key);
            dest.putString(key.substring(0, key.length() - 3), null);
            return true;
         }
      } else {
         EventReporter.reportCheckEvent(eventName, key, "suffix_key",
               "Invalid parameter key. Not Expect Key Type.", "status");
         return false;
      }
   }

}

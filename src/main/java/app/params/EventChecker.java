package app.params;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import app.analytics5.ConfigProxy;
import app.analytics5.EventReporter;
import app.flags.FeatureFlags;
import app.keepalive.HandlerRegistry;

import java.util.HashSet;
import java.util.Set;

/**
 * Gatekeeper for outgoing events: mode filter, handler dispatch, ID rule, then per-parameter
 * validation.
 */
public abstract class EventChecker {

   private static SparseArray pendingEvents = new SparseArray();

   public static boolean checkEvent(int eventName, Bundle params) {

      if(!isEventAllowed(eventName)) {
         return false;
      }

      // dispatch
      if(!HandlerRegistry.dispatch(eventName, params)) {
         return false;
      }

      // check event id
      //@formatter:off
      if(eventName <= 0 || eventName % 2 == 0) {
         EventReporter.reportCheckEvent(eventName(eventName), "undistributed",
               "undefined_event", "Event ID must >0 and odd",
               "event");
         return false;
      }
      //@formatter:on

      if(params != null) {
         // check key count
         Set keySet = new HashSet<Object>(params.keySet());
         if(keySet.size() > 60) {
            EventReporter.reportCheckEvent(eventName(eventName), "undistributed",
                  "count_key", "Greater than 60.",
                  "event");
            return false;
         }

         boolean isSpecial = isSpecialEvent(eventName);

         for(Object key : keySet) {
            if(!validateEventParam(eventName(eventName), eventName, (String) key, params.get((String)
                  key), params, isSpecial)) {
               // The first bad parameter stops the check, and earlier keys may already be renamed
               // in params.
               return false;
            }
         }
      }

      return true;
   }

   private static boolean hasMissingUrl(ConfigProxy configProxy) {
      String uxpUrl = configProxy.getServerUrl();
      String advUrl = configProxy.getAdvertisementServerUrl();

      if (TextUtils.isEmpty(uxpUrl)) {
         return true;
      } else if (TextUtils.isEmpty(advUrl)) {
         return true;
      } else {
         return false;
      }
   }


   /**
    * Returns true when either URL is missing. Otherwise it throws if both set URLs are equal, and
    * returns false.
    */
   public static boolean checkUrls(ConfigProxy configProxy) {

      if (hasMissingUrl(configProxy)) {
         return true;
      }

      String uxpUrl = configProxy.getServerUrl();
      String advUrl = configProxy.getAdvertisementServerUrl();

      // The literal "null" counts as unset here.
      boolean isEmpty1 = TextUtils.isEmpty(uxpUrl) || uxpUrl.equalsIgnoreCase("null");
      boolean isEmpty2 = TextUtils.isEmpty(advUrl) || advUrl.equalsIgnoreCase("null");

      if (!isEmpty1 && !isEmpty2 && uxpUrl.equals(advUrl)) {
         throw new IllegalArgumentException("ProductUrl cannot be equal AdvUrl");
      }

      return false;
   }

   private static boolean validateEventParam(String eventName, int eventCode, String key, Object
         value, Bundle dest, boolean isSpecialEvent) {
      return ParamValidator.validateEvent(eventName, eventCode, key, value, dest, isSpecialEvent);
   }

   private static boolean isEventAllowed(int eventName) {
      // filter events according to the mode loaded from the feature flags

      int mode = FeatureFlags.loadMode();

      // Mode 0 or an unknown mode allows all, 1 allows a fixed list, and 2 blocks every event.
      switch(mode) {
      case 0:
         return true;
      case 1:
         return eventName == 67301493 || eventName == 84040821 || eventName == 84019829 ||
               eventName == 84072309 || eventName == 67297141 || eventName == 67301749;
      case 2:
         return false;
      default:
         return true;
      }
   }

   public static boolean checkStatusParam(String key, Object value, Bundle dest, Bundle src) {
      // Status checks have no event, so -1 is used as the name in reports.
      return ParamValidator.validateStatus(eventName(-1), key, value, dest, src);
   }

   private static boolean isSpecialEvent(int eventName) {
      return eventName == 84047221;
   }


   private static String eventName(int eventName) {
      return String.valueOf(eventName);
   }

}

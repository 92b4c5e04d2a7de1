package app.keywords;

import android.os.Bundle;

import app.adinfo.RolloutBucketing;
import app.stats.AppInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class KeywordReporter {

   /**
    * Reports each keyword pair as its own event, at most 20 events per call.
    */
   public static void reportKeywords(Map keywords) {

      if (keywords == null || keywords.isEmpty()) {
         return;
      }

      // limit: 20 pairs of keywords at max
      if (keywords.entrySet().size() <= 20) {
         for (Map.Entry<String, String> entry: ((Map<String, String>) keywords).entrySet()) {
            KeywordPair.report(entry.getKey(), entry.getValue());
         }
      } else {
         // send fixed pairs first
         int cnt = 0;
         // Priority keys present are sent first and count toward the 20.
         for (String key : priorityKeys) {
            if (keywords.containsKey(key)) {
               KeywordPair.report(key, (String) keywords.get(key));
               cnt++;
            }
         }

         // Example: 25 keys with 2 priority keys gives 18 more sends.
         int left = 20 - cnt;

         List keyBox = new LinkedList();
         for (Map.Entry<String, String> entry: ((Map<String, String>) keywords).entrySet()) {
            // skip fixed keys
            if (isPriorityKey(entry.getKey())) {
               continue;
            }
            keyBox.add(entry.getKey());
         }

         // send the rest in order, the last one picked at random
         for (int i = 0; i < left; i++) {
            // Only the final remaining slot picks a random key; earlier slots take keys in map
            // iteration order.
            if (left - i  < 2) {
               int rand = (int)(Math.random() * keyBox.size());
               String target = (String)keyBox.get(rand);
               KeywordPair.report(target, (String) keywords.get(target));
               keyBox.remove(rand);
            } else {
               String target = (String)keyBox.get(0);
               KeywordPair.report(target, (String) keywords.get(target));
               keyBox.remove(0);
            }
         }
      }
   }

   private static boolean isPriorityKey(String key) {
      for (String priKey : priorityKeys) {
         if (priKey.equals(key)) {
            return true;
         }
      }

      return false;
   }

   private static final String[] priorityKeys = { "gpsi", "competitor", "channel" };

   public static abstract class KeywordPair {
      public static void report(String key, String value) {
         Bundle b = new Bundle();
         b.putString("keywords_key_s", key);
         b.putString("keywords_value_s", value);
         int e = 84036725;
         KeywordReporter.reportEvent(e, b, true);
      }
   }

   public static abstract class KeywordBundle {
      public static void report(Bundle b) {
         int e = 84037493;
         KeywordReporter.reportEvent(e, b, true);
      }
   }

   public static void reportEvent(int eventCode, Bundle data, boolean checkFixedPercent) {

      if (checkFixedPercent) {
         // Keyword events are sent only when the app falls in the 1 percent rollout bucket.
         if (!RolloutBucketing.isInPercent(AppInfo.getContext(), 1)) {
            return;
         }
      }

      AppInfo.sendEvent("LokiSDK", eventCode, data);
   }

}

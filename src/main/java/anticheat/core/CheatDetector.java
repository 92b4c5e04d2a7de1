/*
 * Computes a cheating verdict for the device from three stored preference strings.
 * evaluateCheating reads a server-side "common" score and rule list, then, if the stored config
 * enables it, runs local device checks through isRuleTriggered and adds the score of each
 * triggered rule not already in that list. The common and business sections share the thresholds
 * from the config, which default to -100 and -300. Both sections are wrapped into one result, and
 * a RiskFlag is reported on every call. JSON errors are swallowed, so a malformed string leaves
 * its section with whatever score and rules were built before the failure.
 */
package anticheat.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.elrotec.Odin;

import app.keyword.KeywordManager;
import app.stats.AppInfo;

public abstract class CheatDetector {
    /**
     * Maps a rule key to one local device probe by parsing everything after the first character as
     * an integer code, e.g. code 1008 is triggered when the device reports zero cameras. Unknown
     * codes give false. A key shorter than two characters, or one with a non-numeric suffix,
     * throws from substring or parseInt rather than returning false.
     */
    private static boolean isRuleTriggered(String ruleName) {
        if (ruleName.startsWith("")) {
            int ruleCode = Integer.parseInt(ruleName.substring(1));
            Context ctx = AppInfo.getContext();
            if (ruleCode == 33 && Odin.isRoot(ctx)) {
                return true;
            }
            if (ruleCode == 1004 && Odin.isEmulator(ctx)) {
                return true;
            }
            if (ruleCode == 1008 && DeviceProbe.getCameraCount() == 0) {
                return true;
            }
            if (ruleCode == 1011 && !DeviceProbe.hasSimCard(ctx)) {
                return true;
            }
            if (ruleCode == 1015 && DeviceProbe.isMockLocationEnabled(ctx)) {
                return true;
            }
            if (ruleCode == 2001 && DeviceProbe.isVpnActive(ctx)) {
                return true;
            }
            if (ruleCode == 2002 && DeviceProbe.hasHttpProxy(ctx)) {
                return true;
            }
            if (ruleCode == 2003 && !DeviceProbe.listOwnAccessibilityServices(ctx).isEmpty()) {
                return true;
            }
            if (ruleCode == 2004 && Odin.hasXposed(ctx)) {
                return true;
            }
            // isSandBox returns a count rather than a flag; any positive value counts as
            // triggered.
            if (ruleCode == 2005 && Odin.isSandBox(ctx) > 0) {
                return true;
            }
            if (ruleCode == 2006) {
                // The native hardware-usage array is handed to DeviceProbe.anyPositive, which
                // decides whether the rule fires.
                int[] hookInfo = NativeBridge.getHardwareUsage(ctx);
                if (DeviceProbe.anyPositive(hookInfo)) {
                    return true;
                }
            }
            if (ruleCode == 2007 && DeviceProbe.isDebuggable(ctx)) {
                return true;
            }
            if (ruleCode == 2008 && DeviceProbe.isDebuggedOrHooked(ctx)) {
                return true;
            }
        }
        return false;
    }

    public static Odin.OdinCheatingResult evaluateCheating() {
        String common = KeywordManager.getPrefString("_blackCommon", null);
        Map<String, Odin.OdinRule> localRules = new HashMap();
        int commonScore = 0;
        if (!TextUtils.isEmpty(common)) {
            try {
                JSONObject json = new JSONObject(common);
                // If total_score is missing, getInt throws to the outer handler, so the score
                // stays 0 and no detail rules are read.
                commonScore = json.getInt("total_score") + 0;
                // Nested try, so a bad detail array keeps the total score already read and only
                // loses the remaining rules.
                try {
                    JSONArray jsonRules = json.getJSONArray("detail");
                    for (int i = 0; i < jsonRules.length(); i++) {
                        JSONObject obj = jsonRules.getJSONObject(i);
                        String ruleName = obj.getString("");
                        Odin.OdinRule rule = Odin.OdinRule.createFromJson(obj);
                        if (rule != null) {
                            // Rules are stored by name so that the local pass below can skip any
                            // key the server already scored.
                            localRules.put(ruleName, rule);
                        }
                    }
                } catch (Exception e) {
                }
            } catch (Exception e2) {
            }
        }
        // These defaults survive whenever the config is absent or throws before the threshold
        // fields are read, for example when isEnable is missing.
        int normalThreshold = -100;
        int heavyThreshold = -300;
        String config = KeywordManager.getPrefString("_blackConfig", null);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject configJson = new JSONObject(config);
                boolean enabled = configJson.getBoolean("isEnable");
                normalThreshold = configJson.getInt("normalThreshold");
                heavyThreshold = configJson.getInt("heavyThreshold");
                // Thresholds are applied even when local checks are disabled; only the
                // localRuleMap pass depends on isEnable.
                if (enabled) {
                    JSONObject localMappings = configJson.getJSONObject("localRuleMap");
                    Iterator<String> it = localMappings.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        int mappingScore = localMappings.getInt(key);
                        // The probe runs before the duplicate check, and a key already supplied by
                        // the server is never counted twice. For example, total_score 50 plus a
                        // triggered, unlisted key mapped to -20 gives a common score of 30.
                        if (isRuleTriggered(key) && !localRules.containsKey(key)) {
                            commonScore += mappingScore;
                            localRules.put(key, new Odin.OdinRule(key, mappingScore, null));
                        }
                    }
                }
            } catch (JSONException e3) {
            }
        }
        // The common info holds the merged server and local rules, and the accumulated score.
        Odin.OdinCheatingInfo commonInfo = new Odin.OdinCheatingInfo(commonScore, normalThreshold, heavyThreshold, new HashSet(localRules.values()));
        String businessData = KeywordManager.getPrefString("_blackBiz", null);
        Set<Odin.OdinRule> businessRules = new HashSet();
        int businessScore = 0;
        // The business section is parsed like the common one, but it gets no local checks, and its
        // rules go into a set rather than a map keyed by name.
        if (!TextUtils.isEmpty(businessData)) {
            try {
                JSONObject bizJson = new JSONObject(businessData);
                businessScore = bizJson.getInt("total_score");
                try {
                    JSONArray bizRulesArr = bizJson.getJSONArray("detail");
                    for (int j = 0; j < bizRulesArr.length(); j++) {
                        JSONObject bizObj = bizRulesArr.getJSONObject(j);
                        Odin.OdinRule rule = Odin.OdinRule.createFromJson(bizObj);
                        if (rule != null) {
                            businessRules.add(rule);
                        }
                    }
                } catch (Exception e4) {
                }
            } catch (Exception e5) {
            }
        }
        Odin.OdinCheatingInfo businessInfo = new Odin.OdinCheatingInfo(businessScore, normalThreshold, heavyThreshold, businessRules);
        Odin.OdinCheatingResult result = new Odin.OdinCheatingResult(commonInfo, businessInfo);
        // Reported on every evaluation, whatever the computed scores are.
        AppMonitor.getInstance().report(new RiskFlag(1024));
        return result;
    }
}

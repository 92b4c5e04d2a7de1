/*
 * Maps the first three digits of a SIM or network operator code, the mobile country code, to a
 * two-letter lowercase country string, and caches the operator codes read from TelephonyManager.
 * The lazy getters load both operators together on first need. The cached getters never trigger a
 * load and return "" until a load has happened. Each operator cache has three states: "" for not
 * loaded, a value once loaded, and null when a load found the operator empty. The null state makes
 * the lazy getters return "" without querying again.
 */
package app.adinfo;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;

public abstract class MccCountry {
    /**
     * Keys are three-digit MCC strings. Several keys share a value, and a lookup for an absent key
     * returns null.
     */
    private static final HashMap mccCountryMap;
    /**
     * "" means not loaded, null means loaded but empty, and anything else is the operator code.
     */
    private static String simOperatorCache = "";
    private static String networkOperatorCache = "";
    /**
     * Written by loadOperators: the first three characters of the network operator, or null when
     * that operator was empty.
     */
    private static String networkMccCache = "";

    static {
        mccCountryMap = new HashMap();
        mccCountryMap.put("202", "gr");
        mccCountryMap.put("204", "nl");
        mccCountryMap.put("206", "be");
        mccCountryMap.put("208", "fr");
        mccCountryMap.put("212", "mc");
        mccCountryMap.put("213", "ad");
        mccCountryMap.put("214", "es");
        mccCountryMap.put("216", "hu");
        mccCountryMap.put("218", "ba");
        mccCountryMap.put("219", "hr");
        mccCountryMap.put("220", "rs");
        mccCountryMap.put("222", "it");
        mccCountryMap.put("225", "va");
        mccCountryMap.put("226", "ro");
        mccCountryMap.put("228", "ch");
        mccCountryMap.put("230", "cz");
        mccCountryMap.put("231", "sk");
        mccCountryMap.put("232", "at");
        // 234 and 235 both map to "uk", as does 354 further down.
        mccCountryMap.put("234", "uk");
        mccCountryMap.put("235", "uk");
        mccCountryMap.put("238", "dk");
        mccCountryMap.put("240", "se");
        mccCountryMap.put("242", "no");
        mccCountryMap.put("244", "fi");
        mccCountryMap.put("246", "lt");
        mccCountryMap.put("247", "lv");
        mccCountryMap.put("248", "ee");
        mccCountryMap.put("250", "ru");
        mccCountryMap.put("255", "ua");
        mccCountryMap.put("257", "by");
        mccCountryMap.put("259", "md");
        mccCountryMap.put("260", "pl");
        mccCountryMap.put("262", "de");
        mccCountryMap.put("266", "gi");
        mccCountryMap.put("268", "pt");
        mccCountryMap.put("270", "lu");
        mccCountryMap.put("272", "ie");
        mccCountryMap.put("274", "is");
        mccCountryMap.put("276", "al");
        mccCountryMap.put("278", "mt");
        mccCountryMap.put("280", "cy");
        mccCountryMap.put("282", "ge");
        mccCountryMap.put("283", "am");
        mccCountryMap.put("284", "bg");
        mccCountryMap.put("286", "tr");
        mccCountryMap.put("288", "fo");
        mccCountryMap.put("289", "ge");
        mccCountryMap.put("290", "gl");
        mccCountryMap.put("292", "sm");
        mccCountryMap.put("293", "si");
        mccCountryMap.put("294", "mk");
        mccCountryMap.put("295", "li");
        mccCountryMap.put("297", "me");
        mccCountryMap.put("302", "ca");
        mccCountryMap.put("308", "pm");
        // 310 through 316 all map to "us".
        mccCountryMap.put("310", "us");
        mccCountryMap.put("311", "us");
        mccCountryMap.put("312", "us");
        mccCountryMap.put("313", "us");
        mccCountryMap.put("314", "us");
        mccCountryMap.put("315", "us");
        mccCountryMap.put("316", "us");
        mccCountryMap.put("330", "pr");
        mccCountryMap.put("332", "vi");
        mccCountryMap.put("334", "mx");
        mccCountryMap.put("338", "jm");
        mccCountryMap.put("340", "mq");
        mccCountryMap.put("342", "bb");
        mccCountryMap.put("344", "ag");
        mccCountryMap.put("346", "ky");
        mccCountryMap.put("348", "vg");
        mccCountryMap.put("350", "bm");
        mccCountryMap.put("352", "gd");
        mccCountryMap.put("354", "uk");
        mccCountryMap.put("356", "kn");
        mccCountryMap.put("358", "lc");
        mccCountryMap.put("360", "vc");
        mccCountryMap.put("362", "an");
        mccCountryMap.put("363", "aw");
        mccCountryMap.put("364", "bs");
        mccCountryMap.put("365", "ai");
        mccCountryMap.put("366", "dm");
        mccCountryMap.put("368", "cu");
        mccCountryMap.put("370", "do");
        mccCountryMap.put("372", "ht");
        mccCountryMap.put("374", "tt");
        mccCountryMap.put("376", "tc");
        mccCountryMap.put("400", "az");
        mccCountryMap.put("401", "kz");
        mccCountryMap.put("402", "bt");
        // 404 through 406 all map to "in".
        mccCountryMap.put("404", "in");
        mccCountryMap.put("405", "in");
        mccCountryMap.put("406", "in");
        mccCountryMap.put("410", "pk");
        mccCountryMap.put("412", "af");
        mccCountryMap.put("413", "lk");
        mccCountryMap.put("414", "mm");
        mccCountryMap.put("415", "lb");
        mccCountryMap.put("416", "jo");
        mccCountryMap.put("417", "sy");
        mccCountryMap.put("418", "iq");
        mccCountryMap.put("419", "kw");
        mccCountryMap.put("420", "sa");
        mccCountryMap.put("421", "ye");
        mccCountryMap.put("422", "om");
        // 424, 430 and 431 all map to "ae".
        mccCountryMap.put("424", "ae");
        mccCountryMap.put("425", "il");
        mccCountryMap.put("426", "bh");
        mccCountryMap.put("427", "qa");
        mccCountryMap.put("428", "mn");
        mccCountryMap.put("429", "np");
        mccCountryMap.put("430", "ae");
        mccCountryMap.put("431", "ae");
        mccCountryMap.put("432", "ir");
        mccCountryMap.put("434", "uz");
        mccCountryMap.put("436", "tj");
        mccCountryMap.put("437", "kg");
        mccCountryMap.put("438", "tm");
        // 440 and 441 both map to "jp".
        mccCountryMap.put("440", "jp");
        mccCountryMap.put("441", "jp");
        mccCountryMap.put("450", "kr");
        mccCountryMap.put("452", "vn");
        mccCountryMap.put("454", "hk");
        mccCountryMap.put("455", "mo");
        mccCountryMap.put("456", "kh");
        mccCountryMap.put("457", "la");
        mccCountryMap.put("460", "cn");
        mccCountryMap.put("466", "tw");
        mccCountryMap.put("467", "kp");
        mccCountryMap.put("470", "bd");
        mccCountryMap.put("472", "mv");
        mccCountryMap.put("502", "my");
        mccCountryMap.put("505", "au");
        mccCountryMap.put("510", "id");
        mccCountryMap.put("514", "tl");
        mccCountryMap.put("515", "ph");
        mccCountryMap.put("520", "th");
        mccCountryMap.put("525", "sg");
        mccCountryMap.put("528", "bn");
        mccCountryMap.put("530", "nz");
        mccCountryMap.put("536", "nr");
        mccCountryMap.put("537", "pg");
        mccCountryMap.put("539", "to");
        mccCountryMap.put("540", "sb");
        mccCountryMap.put("541", "vu");
        mccCountryMap.put("542", "fj");
        mccCountryMap.put("544", "as");
        mccCountryMap.put("545", "ki");
        mccCountryMap.put("546", "nc");
        mccCountryMap.put("547", "pf");
        mccCountryMap.put("548", "ck");
        mccCountryMap.put("549", "ws");
        mccCountryMap.put("550", "fm");
        mccCountryMap.put("551", "mh");
        mccCountryMap.put("552", "pw");
        mccCountryMap.put("553", "tv");
        mccCountryMap.put("555", "nu");
        mccCountryMap.put("602", "eg");
        mccCountryMap.put("603", "dz");
        mccCountryMap.put("604", "ma");
        mccCountryMap.put("605", "tn");
        mccCountryMap.put("606", "ly");
        mccCountryMap.put("607", "gm");
        mccCountryMap.put("608", "sn");
        mccCountryMap.put("609", "mr");
        mccCountryMap.put("610", "ml");
        mccCountryMap.put("611", "gn");
        mccCountryMap.put("612", "ci");
        mccCountryMap.put("613", "bf");
        mccCountryMap.put("614", "ne");
        mccCountryMap.put("615", "tg");
        mccCountryMap.put("616", "bj");
        mccCountryMap.put("617", "mu");
        mccCountryMap.put("618", "lr");
        mccCountryMap.put("619", "sl");
        mccCountryMap.put("620", "gh");
        mccCountryMap.put("621", "ng");
        mccCountryMap.put("622", "td");
        mccCountryMap.put("623", "cf");
        mccCountryMap.put("624", "cm");
        mccCountryMap.put("625", "cv");
        mccCountryMap.put("626", "st");
        mccCountryMap.put("627", "gq");
        mccCountryMap.put("628", "ga");
        mccCountryMap.put("629", "cg");
        mccCountryMap.put("630", "cd");
        mccCountryMap.put("631", "ao");
        mccCountryMap.put("632", "gw");
        mccCountryMap.put("633", "sc");
        mccCountryMap.put("634", "sd");
        mccCountryMap.put("635", "rw");
        mccCountryMap.put("636", "et");
        mccCountryMap.put("637", "so");
        mccCountryMap.put("638", "dj");
        mccCountryMap.put("639", "ke");
        mccCountryMap.put("640", "tz");
        mccCountryMap.put("641", "ug");
        mccCountryMap.put("642", "bi");
        mccCountryMap.put("643", "mz");
        mccCountryMap.put("645", "zm");
        mccCountryMap.put("646", "mg");
        mccCountryMap.put("647", "re");
        mccCountryMap.put("648", "zw");
        mccCountryMap.put("649", "na");
        mccCountryMap.put("650", "mw");
        mccCountryMap.put("651", "ls");
        mccCountryMap.put("652", "bw");
        mccCountryMap.put("653", "sz");
        mccCountryMap.put("654", "km");
        mccCountryMap.put("655", "za");
        mccCountryMap.put("657", "er");
        mccCountryMap.put("659", "ss");
        mccCountryMap.put("702", "bz");
        mccCountryMap.put("704", "gt");
        mccCountryMap.put("706", "sv");
        mccCountryMap.put("708", "hn");
        mccCountryMap.put("710", "ni");
        mccCountryMap.put("712", "cr");
        mccCountryMap.put("714", "pa");
        mccCountryMap.put("716", "pe");
        mccCountryMap.put("722", "ar");
        mccCountryMap.put("724", "br");
        mccCountryMap.put("730", "cl");
        mccCountryMap.put("732", "co");
        mccCountryMap.put("734", "ve");
        mccCountryMap.put("736", "bo");
        mccCountryMap.put("738", "gy");
        mccCountryMap.put("740", "ec");
        mccCountryMap.put("744", "py");
        mccCountryMap.put("746", "sr");
        mccCountryMap.put("748", "uy");
        mccCountryMap.put("750", "fk");
    }

    /**
     * Takes the first three characters as the MCC. Input that is null, empty or shorter than three
     * characters gives "", but a well-formed code with an unknown MCC gives null, so callers can
     * see two different "no country" values. Example: "46001" → "460" → "cn"; "99901" → null.
     */
    public static String countryForOperator(Context context, String operator) {
        if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
            String mcc = operator.substring(0, 3);
            return (String) mccCountryMap.get(mcc);
        } else {
            return "";
        }
    }

    /**
     * Uses only what an earlier load cached, so before any lazy getter runs this yields "".
     */
    public static String cachedSimCountry(Context context) {
        return countryForOperator(context, cachedSimOperator());
    }

    /**
     * A null cache means an earlier load found no network operator, so "" comes back without
     * asking TelephonyManager again. An empty cache triggers a load that fills both caches. The
     * call that does a load finding nothing returns the freshly stored null, and later calls
     * return "".
     */
    public static String lazyNetworkOperator(Context context) {
        if (networkOperatorCache == null) {
            return "";
        }

        if (!TextUtils.isEmpty(networkOperatorCache)) {
            return networkOperatorCache;
        }
        loadOperators(context);

        return networkOperatorCache;
    }

    /**
     * Returns "" for both the not-loaded and the loaded-but-empty states.
     */
    public static String cachedSimOperator() {
        return !TextUtils.isEmpty(simOperatorCache) ? simOperatorCache : "";
    }

    /**
     * Treats null, "" and any value that contains "null" in any letter case as invalid, such as
     * "NULL" or "46000null".
     */
    public static boolean isInvalidOperator(String operator) {
        if (operator == null) {
            return true;
        } else {
            return operator.equals("") || operator.toLowerCase(Locale.US).contains("null");
        }
    }

    /**
     * Goes through the lazy getter, so it may query TelephonyManager. A null or empty operator
     * ends as "" in countryForOperator.
     */
    public static String networkCountry(Context context) {
        return countryForOperator(context, networkOperator(context));
    }

    public static String simCountry(Context context) {
        return countryForOperator(context, simOperator(context));
    }

    public static boolean hasSimCard(Context context) {
        // Defaults to true: only a reported SIM_STATE_ABSENT gives false, and the caught state and
        // permission exceptions leave true.
        boolean hasSimCard = true;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            int simState = tm.getSimState();
            if (simState == TelephonyManager.SIM_STATE_ABSENT) {
                hasSimCard = false;
            }
        } catch (IllegalStateException exception) {

        } catch (SecurityException exception) {

        }

        return hasSimCard;
    }

    /**
     * Same three-state handling as lazyNetworkOperator; the call that does a load finding an empty
     * SIM operator returns null.
     */
    public static String lazySimOperator(Context context) {
        if (simOperatorCache == null) {
            return "";
        } else {
            if (!TextUtils.isEmpty(simOperatorCache)) {
                return simOperatorCache;
            } else {
                loadOperators(context);
                return simOperatorCache;
            }
        }
    }

    // Empty operators are stored as null so they are not queried again
    private static void loadOperators(Context context) {
        // Both operators are read in one pass, so either lazy getter fills both caches. If a call
        // throws, the fields assigned before it keep their new values and the rest stay unchanged.
        TelephonyManager tm = (TelephonyManager) ActivityStarter.getSystemService(context, Context.TELEPHONY_SERVICE);

        try {
            simOperatorCache = tm.getSimOperator();
            networkOperatorCache = tm.getNetworkOperator();
            // The empty-to-null conversion runs only after both reads have succeeded.
            if (TextUtils.isEmpty(simOperatorCache)) {
                simOperatorCache = null;
            }

            if (TextUtils.isEmpty(networkOperatorCache)) {
                networkOperatorCache = null;
                networkMccCache = null;
            } else {
                // A non-empty value shorter than three characters makes substring throw. The catch
                // below absorbs it, leaving networkOperatorCache set and networkMccCache
                // unchanged.
                networkMccCache = networkOperatorCache.substring(0, 3);
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Never triggers a load; returns "" until a lazy getter has run.
     */
    public static String cachedNetworkCountry(Context context) {
        return countryForOperator(context, cachedNetworkOperator());
    }

    public static boolean isChinaMobile(Context context) {
        // Uses the lazy getter, so the first call may load both operators. The result is true only
        // for a valid operator that starts with 460, the MCC the map gives as "cn".
        String operator = lazySimOperator(context);
        return isInvalidOperator(operator) ? false : operator.startsWith("460");
    }

    public static String cachedNetworkOperator() {
        return !TextUtils.isEmpty(networkOperatorCache) ? networkOperatorCache : "";
    }

    /**
     * Delegates to lazySimOperator, so it can also trigger a load.
     */
    public static String simOperator(Context context) {
        return lazySimOperator(context);
    }

    /**
     * Delegates to lazyNetworkOperator, including its load-on-first-use and null-after-empty-load
     * behaviour.
     */
    public static String networkOperator(Context context) {
        return lazyNetworkOperator(context);
    }
}

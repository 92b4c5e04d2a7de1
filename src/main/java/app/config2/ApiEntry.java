/*
 * Builds ApiEntry objects from the semicolon-separated "name" string of a JSON object. It keeps
 * only names that ApiType.fromName maps to something other than ApiType.None, and gives each the
 * quote-stripped arguments found between its first '(' and last ')'. handleTid later reads those
 * arguments; when the first one is "tid" and the other two are non-empty, it records the pair in
 * the TidTracker for the current session's tid.
 */
package app.config2;

import app.session.Session;
import app.tracking.TidTracker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApiEntry {
    public String name;
    public String[] parts;
    public ApiType type;

    public ApiEntry(String name, ApiType type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Acts only on exactly three parts shaped like tid('a','b'); getParts() is null when the name
     * had no parentheses, and then this does nothing.
     */
    public static void handleTid(ApiEntry apiEntry) {
        String[] parts = apiEntry.getParts();

        if (parts == null || parts.length != 3) {
            return;
        }
        if (TextUtils.equals("tid", parts[0])) {
            TidTracker tracker = TidTracker.get(Session.getInstance().getTid());
            if (!TextUtils.isEmpty(parts[1]) && !TextUtils.isEmpty(parts[2])) {
                tracker.record(parts[1], parts[2]);
            }
        }
    }

    /**
     * Returns null, not an empty array, for a null or empty string; otherwise String.split drops
     * trailing empty pieces, so "a;b;" gives two names.
     */
    public static String[] splitNames(String names) {
        String[] split;
        if (TextUtils.isEmpty(names)) {
            split = null;
        } else {
            split = names.split(";");
        }
        return split;
    }

    public static List parseList(JSONObject jSONObject) {
        List arrayList = new ArrayList();
        if (jSONObject == null) {
            return arrayList;
        }
        String[] split = splitNames(jSONObject.optString("name", ""));
        if (split == null) {
            return arrayList;
        }

        for (int i = 0; i < split.length; i++) {
            ApiType apiType = ApiType.fromName(split[i]);
            if (apiType != ApiType.None) {
                ApiEntry apiEntry = new ApiEntry(split[i], apiType);
                apiEntry.parts = parseArgs(split[i]);
                arrayList.add(apiEntry);
            }
        }
        return arrayList;
    }

    public static String[] parseArgs(String nameString) {
        List<String> arrayList = new ArrayList();
        // 40 and 41 are the char codes of '(' and ')'; anything before the first '(' is not part
        // of the result.
        int indexOf = nameString.indexOf(40);
        int lastIndexOf = nameString.lastIndexOf(41);
        if (indexOf == -1 || lastIndexOf == -1 || lastIndexOf <= indexOf) {
            return null;
        }
        // Example: "f('tid', 'x','y')" gives the inner text "'tid', 'x','y'", which splits on
        // quote-comma-quote into "'tid", "x" and "y'"; stripping the quotes yields the three parts
        // handleTid expects. Empty parentheses yield one empty string, not null.
        String[] split = nameString.substring(indexOf + 1, lastIndexOf).split("' *, *'", -1);
        for (String part : split) {
            arrayList.add(part.trim().replaceAll("'", "").replaceAll("\"", ""));
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    public ApiType getType() {
        return this.type;
    }

    public String[] getParts() {
        return this.parts;
    }
}

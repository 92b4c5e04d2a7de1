/*
 * Checks whether any comma-separated entry of the stored smdl value is one of two fixed strings.
 * It returns 1 on a match, 0 when nothing matches or the value is empty, and -1 when no value is
 * stored.
 */
package app.adinfo;

import android.text.TextUtils;

import app.install.ReferrerPrefs;

import java.util.ArrayList;
import java.util.List;

public abstract class ListedStatus {
    /**
     * Filled once by the static initializer; entries are compared by exact, case-sensitive string
     * equality.
     */
    private static final ArrayList knownValues = new ArrayList();

    static {
        knownValues.add("BZBupn");
        knownValues.add("oYoPRS");
    }

    public static int listedStatus() {
        return matchConfigList(knownValues);
    }

    // Returns -1 when there is nothing to compare, 1 on a match, 0 otherwise
    private static int matchConfigList(List values) {
        if (values.isEmpty()) {
            return -1;
        } else if (!ReferrerPrefs.hasSmdl()) {
            return -1;
        } else {
            String value = ReferrerPrefs.getSmdlValue();
            if (TextUtils.isEmpty(value)) {
                return 0;
            } else {
                // Each entry is trimmed before the lookup, so a stored "x, BZBupn" returns 1,
                // while "x,bzbupn" returns 0.
                String[] parts = value.split(",");
                int i = 0;

                while (i < parts.length) {
                    String part = parts[i];
                    if (!values.contains(part.trim())) {
                        ++i;
                        continue;
                    }

                    return 1;
                }

                return 0;
            }
        }
    }
}

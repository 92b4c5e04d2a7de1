/*
 * Compares dot-separated version strings part by part as integers, and uses plain string
 * comparison if a compared part is not a number.
 */
package app.util4;

public abstract class VersionComparator {
    public static int compareVersions(String version1, String version2) {

        // Two nulls are equal, and null sorts before any non-null version.
        if (version1 == null && version2 == null)
            return 0;
        else if (version1 != null && version2 == null)
            return 1;
        else if (version1 == null && version2 != null)
            return -1;


        // Example: "1.10" against "1.9" returns 1 because 10 > 9. "1.0" against "1" also returns
        // 1, because only the part count decides once the shared parts are equal.
        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");

        int i = 0;

        try {
            // compare the numeric parts pairwise until the shorter version runs out
            while (i < vals1.length && i < vals2.length) {
                int data1 = Integer.parseInt(vals1[i]);
                int data2 = Integer.parseInt(vals2[i]);
                if (data1 < data2) {
                    return -1;
                } else if (data1 > data2) {
                    return 1;
                }
                i++;
            }
            // all shared parts are equal: the version with more parts is greater
            if (vals1.length > i) {
                return 1;
            } else if (vals2.length > i) {
                return -1;
            } else {
                return 0;
            }

        } catch (NumberFormatException ex) {
            // Only parts inside the shared length are parsed. So "1.2.x" against "1.2" returns 1
            // without reaching this branch, while "1.a" against "1.b" is compared as whole
            // strings.
            return version1.compareTo(version2);
        }
    }
}

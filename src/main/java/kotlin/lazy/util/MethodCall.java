/*
 * Three modes, with the entries list built once from values().
 */
package kotlin.lazy.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MethodCall {
    SYNCHRONIZED,
    PUBLICATION,
    NONE;

    private static final EnumEntries keywords = EnumEntriesKt.enumEntries(values());
}

/*
 * Four visibility levels; a private EnumEntries list is built from values() when the enum class
 * initializes.
 */
package reflect;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * 可见性枚举
 */
public enum Visibility {

    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    /**
     * 所有可见性取值
     */
    private static final EnumEntries visibilityLookup = EnumEntriesKt.enumEntries(values());
}

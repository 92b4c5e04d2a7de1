package reflect;

import app.model2.AppContextHolder;
import app.model2.KeywordList;

/**
 * 可见性枚举
 */
public enum Visibility {

    /**
     * Declaration order fixes the ordinal values and the order returned by values(), which builds
     * the lookup list.
     */
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE;

    /**
     * 所有可见性取值
     */
    private static final KeywordList visibilityLookup = AppContextHolder.of(values());
}

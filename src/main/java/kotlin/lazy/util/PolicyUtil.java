/*
 * A single-method interface that returns a value as Object.
 */
package kotlin.lazy.util;

public interface PolicyUtil {
    Object getValue();
}

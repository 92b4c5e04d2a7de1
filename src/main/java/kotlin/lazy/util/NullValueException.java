/*
 * A NullPointerException subtype with no members of its own.
 */
package kotlin.lazy.util;

public class NullValueException extends NullPointerException {
}

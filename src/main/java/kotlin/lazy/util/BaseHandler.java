/*
 * An unchecked exception type with no members of its own.
 */
package kotlin.lazy.util;

public class BaseHandler extends RuntimeException {

}

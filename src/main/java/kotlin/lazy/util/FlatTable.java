/*
 * A final unchecked exception type with no members of its own.
 */
package kotlin.lazy.util;

public final class FlatTable extends RuntimeException {

}

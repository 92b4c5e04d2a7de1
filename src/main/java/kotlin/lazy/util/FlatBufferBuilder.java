/*
 * An empty interface that declares no methods.
 */
package kotlin.lazy.util;

public interface FlatBufferBuilder {
}

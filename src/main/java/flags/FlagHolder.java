/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package flags;

public interface FlagHolder {}

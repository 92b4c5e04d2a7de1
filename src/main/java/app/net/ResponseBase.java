/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.net;

public abstract class ResponseBase {
}

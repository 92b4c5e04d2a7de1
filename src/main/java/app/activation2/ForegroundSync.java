/*
 * Abstract type with no members; SdkCore lists it first among its task classes only when the SDK
 * reports ready.
 */
package app.activation2;

public abstract class ForegroundSync extends PrefsChangeListener {
}

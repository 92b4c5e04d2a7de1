/*
 * Abstract type with no members, inheriting PrefsChangeListener's preference-change contract
 * unchanged.
 */
package app.activation2;

public abstract class BackgroundSync extends PrefsChangeListener {

}

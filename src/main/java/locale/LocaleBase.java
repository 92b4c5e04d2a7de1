/*
 * Declares an empty abstract class with no state or behavior.
 */
package locale;

public abstract class LocaleBase {

}

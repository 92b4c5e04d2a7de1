/*
 * Provides a static method whose body does nothing.
 */
package locale;

public abstract class NoOp {
  public static void noOp() {}
}

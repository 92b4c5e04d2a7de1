/*
 * Holds one global mutable boolean, which is false until some code sets it.
 */
package flags;

public abstract class Flags {
  static public boolean enabled;
}

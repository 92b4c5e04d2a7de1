/*
 * Single-method test on an arbitrary object, so a lambda can implement it.
 */
package app.ui;

public interface ObjectPredicate {
    boolean test(Object arg);
}

/*
 * Offers a static run method that takes no arguments, does nothing and returns at once.
 */
package resources;

abstract public class NoOp {
    public static void run(){}
}

/*
 * Three static methods that accept any object and discard it without any effect.
 */
package app.sysprop;

public abstract class NoOpSink {
    public static void consume(Object value) {
    }

    public static void ignore(Object value) {
    }

    public static void swallow(Object value) {
    }
}

/*
 * Turns a false condition into IllegalStateException; a null message becomes the text "null".
 */
package app.ui;

public abstract class Checks {
    public static void check(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}

/*
 * Wraps a name that the constructor sets to "identity" and toString returns; NAMES lists four
 * easing labels.
 */
package app.easing;

public class EasingType {
    String name;
    static EasingType INSTANCE = new EasingType();
    public static String[] NAMES = new String[]{"standard", "accelerate", "decelerate", "linear"};

    public EasingType() {
        this.name = "identity";
    }

    @Override
    public String toString() {
        return this.name;
    }
}

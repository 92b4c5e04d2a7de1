package accountutil;

/**
 * Switches of the login chooser. Phone-only login (WeChat hidden) is off: nothing in the app turns it on.
 */
public abstract class FeatureFlags {
    public static boolean isPhoneLoginEnabled() {
        return false;
    }
}

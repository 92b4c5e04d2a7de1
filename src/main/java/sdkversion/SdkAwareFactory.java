/*
 * Chooses the Level implementation by Android API level: RandomProvider when the level is at least
 * 34 or cannot be determined, and otherwise the base factory's choice.
 */
package sdkversion;

import app.random.Level;
import random.RandomProvider;
import sdk.base.BaseFactory;

import java.lang.reflect.Field;

public class SdkAwareFactory extends BaseFactory {
    private static final class SdkVersionHolder {
        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();

        public static final Integer SDK_INT;

        static {
            // The level is read by reflection, so this class also loads where android.os.Build is
            // absent. Any failure, a non-Integer value or a value of 0 or less leaves SDK_INT
            // null.
            Integer value = null;
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Field field = versionClass.getField("SDK_INT");
                Object obj = field.get(null);
                value = (obj instanceof Integer) ? (Integer) obj : null;
            } catch (Throwable throwable) {
                value = null;
            }
            SDK_INT = (value != null && value > 0) ? value : null;
        }
    }

    /**
     * An unknown level counts as meeting any minimum.
     */
    private boolean isSdkAtLeast(int minSdk) {
        Integer sdk = SdkVersionHolder.SDK_INT;
        return sdk == null || sdk >= minSdk;
    }

    @Override
    public Level createLevel() {
        return isSdkAtLeast(34) ? new RandomProvider() : super.createLevel();
    }
}

package res;

import com.zalnodor.wallpaperaccts.R;

/**
 * Layout resource ids the common widgets inflate.
 */
public abstract class LayoutIds {
    public static int toolbar = R.layout.common_toolbar;
}

/*
 * Process-wide property set read from a_global.prop as UTF-8, with PlatformInfo.isFromAssets()
 * passed through to PropertyFile. getHost lets a non-empty host from the platform provider win
 * over the file, while getEquityHost reads only the file. Each passes a platform default as the
 * fallback value.
 */
package app.account;

import android.content.Context;
import android.text.TextUtils;

import platform.PlatformInfo;
import prop.PropertyFile;

public class GlobalProperties extends PropertyFile {

    private static GlobalProperties instance;

    public GlobalProperties(Context context, boolean isFromAssets) {
        super(context, "a_global.prop", "UTF-8", isFromAssets);
    }

    /**
     * Creates the single instance lazily with double-checked locking. Only the first caller's
     * context matters, and its application context is kept so that no Activity is retained.
     */
    public static GlobalProperties getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalProperties.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    instance = new GlobalProperties(appContext, PlatformInfo.isFromAssets());
                }
            }
        }
        return instance;
    }

    public String getEquityHost() {
        return getProperty("equity_host", PlatformInfo.getDefaultEquityHost());
    }

    public String getHost() {
        String str = PlatformInfo.getProvider().getHost();
        // 优先从外部配置Application服务器
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return getProperty("host", PlatformInfo.getProvider().getDefaultHost());
    }
}

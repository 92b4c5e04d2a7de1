/*
 * An eagerly created singleton. getRiskList returns whatever DeviceIdCollector.getDeviceIds yields
 * for AppInfo's context, while getRiskNames always returns null.
 */
package anticheat.core;

import android.content.Context;

import java.util.List;

import app.device3.DeviceIdCollector;
import app.stats.AppInfo;

public class RiskInfoProvider {
    private static RiskInfoProvider instance = new RiskInfoProvider();

    public static RiskInfoProvider getInstance() {
        return instance;
    }

    public String[] getRiskNames() {
        return null;
    }

    public List getRiskList() {
        Context context = AppInfo.getContext();
        return DeviceIdCollector.getDeviceIds(context);
    }
}

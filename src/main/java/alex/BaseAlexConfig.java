package alex;

import app.sdk.AppConfig;
import app.stats.AppInfo;

import java.util.List;

/**
 * Base of the app's Alex config: the app names its upload endpoints; identity values come from
 * AppInfo.
 */
public abstract class BaseAlexConfig implements AppConfig {

    @Override
    public abstract String getServerUrl();

    @Override
    public abstract String getSimplifyServerUrl();

    @Override
    public String getAdvertisementServerUrl() {
        return getSimplifyServerUrl();
    }

    @Override
    public String getChannel() {
        return AppInfo.getChannel();
    }

    @Override
    public String getClientID() {
        return AppInfo.getDeviceName();
    }

    @Override
    public String getFakeIp() {
        return null;
    }

    @Override
    public String getOldClientID() {
        return AppInfo.getDeviceModel();
    }

    @Override
    public List getTags() {
        return AppInfo.getTags2();
    }

    @Override
    public int getVersionCode() {
        return AppInfo.getBuildCode();
    }

    @Override
    public String getVersionName() {
        return AppInfo.getVersionName3();
    }

    @Override
    public boolean isBrandWithA() {
        return false;
    }
}

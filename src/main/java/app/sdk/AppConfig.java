package app.sdk;

import java.util.List;

/** The app's Alex configuration: upload endpoints and client identity. */
public interface AppConfig {
    String getAdvertisementServerUrl();

    String getChannel();

    String getClientID();

    String getFakeIp();

    String getOldClientID();

    String getServerUrl();

    String getSimplifyServerUrl();

    List getTags();

    int getVersionCode();

    String getVersionName();

    boolean isBrandWithA();
}

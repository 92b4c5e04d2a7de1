package app.keyword;

import app.install.DeviceProbe;

public interface KeywordConfig extends DeviceProbe {
    String getDisplayName();

    String getKeywordsJson();

    String getVersion();

    boolean isDebug();

    boolean isEnabled();
}

/*
 * An eagerly created singleton that completes AppInfoProvider by forwarding each remaining getter
 * to ReferrerPrefs, PackageUtils, ConfigState or ChannelReader. It keeps no state beyond what
 * AppInfoBase stores. The inherited init or initFromPackage must run before the context-based
 * getters, because getContext returns the captured Application.
 */
package app.install;

import app.adinfo.ConfigState;
import app.adinfo.PackageUtils;

import java.util.List;

public class DefaultAppInfo extends AppInfoBase {
    /**
     * Created at class load; the private constructor makes this the only instance.
     */
    private static DefaultAppInfo INSTANCE = new DefaultAppInfo();

    private DefaultAppInfo() {
    }

    public static DefaultAppInfo getInstance() {
        return INSTANCE;
    }

    @Override
    public String getSubChannel() {
        return ReferrerPrefs.getClickId();
    }

    @Override
    public long getInstallTime() {
        return ReferrerPrefs.getFirstUseTime();
    }

    @Override
    public String getDeviceToken() {
        return ReferrerPrefs.getRegClickInfo();
    }

    @Override
    public String getSignatureHash() {
        // Hash computed by PackageUtils from the current context; needs init to have run.
        return PackageUtils.getApkHash(getContext());
    }

    @Override
    public long getApkSize() {
        return PackageUtils.getLastUpdateTime(getContext());
    }

    @Override
    public long getLastUpdateTime() {
        return PackageUtils.getFirstInstallTime(getContext());
    }

    @Override
    public int getTargetSdkVersion() {
        return PackageUtils.getTargetSdkVersion(getContext());
    }

    @Override
    public boolean isVersionMatched() {
        // Compares the version code stored in preferences with the current one. 0 (nothing stored)
        // or an equal value counts as matched. Example: stored 41, current 42 gives false.
        long activationTime = getActivationTime();
        if (activationTime == 0 || activationTime == ((long) getVersionCode())) {
            return true;
        }
        return false;
    }

    @Override
    public long getLaunchTime() {
        return ReferrerPrefs.getFirstInsVc();
    }

    @Override
    public String getAppKey() {
        return PackageUtils.getSignatureHash(getContext());
    }

    /**
     * @return tag list loaded from preferences
     * @see ReferrerPrefs#getAppList()
     */
    @Override
    public List getTags() {
        return ReferrerPrefs.getAppList();
    }

    /**
     * @see ConfigState#restrictionState()
     */
    @Override
    public int getMarketType() {
        return ConfigState.restrictionState();
    }

    @Override
    public String getCountry() {
        return ReferrerPrefs.getChannelCode();
    }

    /**
     * @see ReferrerPrefs#getLastUpdateInsVc()
     */
    @Override
    public long getActivationTime() {
        return ReferrerPrefs.getLastUpdateInsVc();
    }

    @Override
    public String getChannel() {
        // Reads the APK-embedded channel through ChannelReader, not the meta-data channel that
        // AppInfoBase stores for isChannelMatched.
        return ChannelReader.getChannel(getContext());
    }

    @Override
    public boolean isNewUser() {
        return ReferrerPrefs.hasClick();
    }

    @Override
    public String getUserAgent() {
        return ReferrerPrefs.getSavedMac();
    }

    @Override
    public boolean isOverseas() {
        return ReferrerPrefs.isPendingReport();
    }

    @Override
    public String getBuildTime() {
        return PackageUtils.getInstallerPackageName2(getContext());
    }
}

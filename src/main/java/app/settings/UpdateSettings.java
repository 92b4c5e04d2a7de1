package app.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import app.install3.AppUpdateInfo;
import app.update.ImageLoader;
import app.update.Marker;
import app.update.PromptProvider;
import app.update3.CachedImageLoader;

import com.nox.update.DownloadManager;

import java.util.concurrent.TimeUnit;

/**
 * What the host app tells the update SDK (SdkBootstrap.init): where to check, how to download and
 * install, the prompt's look, and how often a prompt may show. Each method has the SDK's default.
 */
public abstract class UpdateSettings {
    private ImageLoader loader;
    private DownloadManager downloadManager;
    private long lastDismissal;

    /** Whether prompts not asked for by the user may show. */
    public boolean isEnabled(Context context) {
        return true;
    }

    /** The app's official download page. */
    public String getUpdateUrl() {
        return "";
    }

    /** The update server the SDK checks with. */
    public String getServerUrl() {
        return "https://update.example/neptune/v1/check";
    }

    public Marker getUpdateListener() {
        return null;
    }

    public int getNotifyIcon() {
        return android.R.drawable.stat_sys_download_done;
    }

    /** The download backend; null means APKs are not downloaded by the SDK. */
    public DownloadManager createUpdater() {
        return null;
    }

    public Drawable getIconDrawable(Context context) {
        return null;
    }

    public final synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = createUpdater();
        }
        return downloadManager;
    }

    /** The loader of the prompt's images; the SDK's caching loader unless overridden. */
    public synchronized ImageLoader getLoader() {
        if (loader == null) {
            loader = new CachedImageLoader();
        }
        return loader;
    }

    public ImageLoader createImageLoader() {
        return getLoader();
    }

    public PromptProvider createPrimaryPrompt(Activity activity, AppUpdateInfo info) {
        return null;
    }

    public PromptProvider createFallbackPrompt(Activity activity, AppUpdateInfo info) {
        return null;
    }

    /** The host's own handling of an update link; true when handled. */
    public boolean tryInstallWith(Context context, AppUpdateInfo info) {
        return false;
    }

    /** The host's own handling of a URL to open; true when handled. */
    public boolean handleUrl(Context context, String url) {
        return false;
    }

    /** The web page the web install path opens. */
    public String getWebPrefix() {
        return getUpdateUrl();
    }

    /** The store page the market install path opens. */
    public String getWebBase() {
        return getUpdateUrl();
    }

    public String getOfficialUrl() {
        return getUpdateUrl();
    }

    /** Whether a prompt not asked for by the user may show now. */
    public boolean canInstall(Context context) {
        return isEnabled(context);
    }

    public boolean isSilentInstall() {
        return false;
    }

    public void recordDismissal() {
        lastDismissal = System.currentTimeMillis();
    }

    public long getLastDismissal() {
        return lastDismissal;
    }

    public void refresh() {
    }

    public void reset() {
    }

    /** Minimum time between two prompts of a forced (flag 128) update. */
    public long getFlaggedWindow() {
        return TimeUnit.DAYS.toMillis(1);
    }

    /** Minimum time between two prompts of an ordinary update. */
    public long getUnflaggedWindow() {
        return TimeUnit.DAYS.toMillis(3);
    }

    /** Most prompts an ordinary update gets. */
    public int getMaxCount() {
        return 3;
    }

    public long getNoticeInterval() {
        return TimeUnit.DAYS.toMillis(1);
    }

    /** Each is true when the host has shown its own message instead of the SDK's toast. */
    public boolean isPaymentShown(Context context, AppUpdateInfo info) {
        return false;
    }

    public boolean isErrorShown(Context context, AppUpdateInfo info) {
        return false;
    }

    public boolean isNoticeShown(Context context) {
        return false;
    }

    public boolean isWarningShown(Context context, AppUpdateInfo info) {
        return false;
    }
}

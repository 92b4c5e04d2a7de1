/*
 * Decides how an available update is installed and passes the result to a subclass to display.
 * onUpdateReady goes through installUpdate to installByChannel, which picks an APK, Google Play or
 * web path and records that source on UpdateActivity first. Each path builds a PendingIntent and a
 * Callback2 and hands both to the abstract showInstallDialog. The APK and Google Play paths use
 * chooseByCondition to pick between a generic install pair and a channel-specific pair.
 */
package app.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import app.installer.ApkInstaller;
import app.install3.AppUpdateInfo;
import app.launcher.OpenUrlTask;
import app.installer.InstallChecker;
import app.market.MarketLauncher;
import app.settings.UpdateSettings;
import app.update.Callback2;
import app.update.UpdateTask;
import app.update.ui.NotificationReceiver;
import app.update.ui.UpdateActivity;

abstract class InstallTask extends UpdateTask {

    public InstallTask(Context context, String trigger) {
        super(context, trigger);
    }

    @Override
    public final void onUpdateReady(AppUpdateInfo appInfo) {
        int state = appInfo.getInstallState(context);
        boolean isInstalled = state == 2 || state == 1;
        if (isInstalled) {
            installUpdate(appInfo);
        } else {
            installUpdate(appInfo);
        }
    }

    @Override
    protected boolean performUpdate(AppUpdateInfo appInfo) {
        return super.performUpdate(appInfo);
    }

    /**
     * Hook for subclasses; the default goes straight to channel selection using the task's own
     * context field.
     */
    protected void installUpdate(AppUpdateInfo appInfo) {
        installByChannel(context, appInfo);
    }

    /**
     * Web path: the callback is an OpenUrlTask built from the web prefix of the shared
     * UpdateReceiver's settings, so UpdateReceiver.init must have stored settings first, or
     * getImageLoader returns null.
     */
    private void scheduleUpdate(Context context, AppUpdateInfo appInfo) {
        PendingIntent pendingIntent = NotificationReceiver.getOfficialPendingIntent(context,
                appInfo, getStartTime(), getTag());
        UpdateSettings imageLoader = app.notify.UpdateReceiver.getInstance().getImageLoader();
        String prefix = imageLoader.getWebPrefix();
        Callback2<Context> callback = new OpenUrlTask(prefix, appInfo, getTag());
        showInstallDialog(context, appInfo, pendingIntent, callback);
    }

    /**
     * APK path: a plain URL without a details prefix gets the install intent and the tryInstall
     * callback; any other case gets getDpPendingIntent and an ApkInstaller.
     */
    private void installViaApk(Context context, AppUpdateInfo appInfo) {
        PendingIntent pendingIntent = chooseByCondition(
                NotificationReceiver.getInstallPendingIntent(context, appInfo, getStartTime(), getTag()),
                NotificationReceiver.getDpPendingIntent(context, appInfo, getStartTime(), getTag()),
                appInfo);

        Callback2<Context> callback = chooseByCondition(createInstallCallback(appInfo),
                new ApkInstaller(appInfo, false, getTag()),
                appInfo);

        showInstallDialog(context, appInfo, pendingIntent, callback);
    }

    /**
     * Hands the captured appInfo to UpdateReceiver.tryInstall and reports true whether or not
     * tryInstall handled it.
     */
    private static Callback2<Context> createInstallCallback(final AppUpdateInfo appInfo) {
        return new Callback2<Context>() {
            @Override
            public boolean call(Context context) {
                return install(context);
            }

            public boolean install(Context context) {
                app.notify.UpdateReceiver.getInstance().tryInstall(context, appInfo);
                return true;
            }
        };
    }

    /**
     * Same choice as the APK path, but the specific pair is getGpPendingIntent with a
     * MarketLauncher.
     */
    private void installViaGooglePlay(Context context, AppUpdateInfo appInfo) {
        PendingIntent pendingIntent = chooseByCondition(
                NotificationReceiver.getInstallPendingIntent(context, appInfo, getStartTime(), getTag()),
                NotificationReceiver.getGpPendingIntent(context, appInfo, getStartTime(), getTag()),
                appInfo);

        Callback2<Context> callback = chooseByCondition(
                createInstallCallback(appInfo),
                new MarketLauncher(appInfo, getTag()),
                appInfo);

        showInstallDialog(context, appInfo, pendingIntent, callback);
    }

    /**
     * Gives t only when isPlainUrl is true and hasDetailsPrefix is false; every other combination
     * gives t2. Both candidates are already built before the choice is made.
     */
    private static <T> T chooseByCondition(T t, T t2, AppUpdateInfo appInfo) {
        return (!appInfo.isPlainUrl() || appInfo.hasDetailsPrefix()) ? t2 : t;
    }

    protected abstract void showInstallDialog(Context context, AppUpdateInfo appInfo,
            PendingIntent pendingIntent, Callback2<Context> callback);

    protected void installByChannel(Context context, AppUpdateInfo appInfo) {
        boolean installable = InstallChecker.checkInstallable(context, appInfo);
        boolean hasMarket = InstallChecker.hasGooglePlay(context);

        // When not installable, falls back to APK. Otherwise Google Play is used if there is no
        // web prefix or the market app is there, and the web path only when the market app is not.
        if (!installable) {
            UpdateActivity.setSource("apk");
            installViaApk(context, appInfo);
        } else {
            // TextUtils.isEmpty also treats a null prefix as empty.
            if (TextUtils.isEmpty(app.notify.UpdateReceiver.getInstance().getImageLoader()
                    .getWebPrefix())
                    || hasMarket) {
                UpdateActivity.setSource("gp");
                installViaGooglePlay(context, appInfo);
            } else {
                UpdateActivity.setSource("web");
                scheduleUpdate(context, appInfo);
            }
        }

    }
}

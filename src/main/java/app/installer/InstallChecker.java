package app.installer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.install3.AppUpdateInfo;

/**
 * Which install path an update can take on this device: Google Play, the web, or the APK.
 */
public abstract class InstallChecker {
    static final String GOOGLE_PLAY = "com.android.vending";

    public static boolean hasGooglePlay(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether this build came from Google Play (the store page is then the official way to update). */
    public static boolean isOfficial(Context context) {
        try {
            return GOOGLE_PLAY.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether a store details link of the offer can be opened here. */
    public static boolean checkInstall(Context context, AppUpdateInfo info) {
        return info.isDetailsUri() && hasGooglePlay(context);
    }

    /** Whether the update goes through a store or web page rather than an APK. */
    public static boolean checkInstallable(Context context, AppUpdateInfo info) {
        return info.isMarketDetailsUri() || isOfficial(context);
    }

    /** The prompt's action opens the store (or web) page when the offer has no APK of its own. */
    public static boolean useMarketInstall(Context context, AppUpdateInfo info) {
        return info != null && TextUtils.isEmpty(info.fileUrl) && !info.isPlainUrl();
    }

    public static boolean canOpenWeb(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}

/*
 * Opens a downloaded update APK for installation if the file exists. It can first show an
 * install-permission prompt, depending on BrandPolicy, and bumps the BrandPolicy count before
 * opening the file.
 */
package app.update3;

import android.content.Context;

import app.adinfo.PackageUtils;
import app.install2.InstallPermissionHelper;
import app.install3.AppUpdateInfo;
import app.ui.toast.ToastHelper;

import java.io.File;

public abstract class GuideDisplayer {
    public static boolean installIfPresent(Context context, AppUpdateInfo appCandidate, boolean
            checkPermission) {
        File apk = ApkFileHelper.getApkFile(context, appCandidate);
        if (null == apk || !apk.exists()) {
            return false;
        }
        // The prompt is shown only when checkPermission is set, permission is needed and the brand
        // is not restricted; restricted brands skip straight to installing. Returning false after
        // the prompt tells the caller that nothing was opened.
        if (checkPermission && InstallPermissionHelper.needsPermission(context)
                && !BrandPolicy.isBrandRestricted(context, appCandidate)) {
            InstallPermissionHelper.showInstallPrompt(context, appCandidate);
            return false;
        }
        // The count is incremented before the file is opened, which feeds the threshold that
        // BrandPolicy.isBrandRestricted checks.
        BrandPolicy.install(context, appCandidate);
        PackageUtils.viewFile(context, apk);
        ToastHelper.showPaymentResult(context.getApplicationContext(), appCandidate);
        return true;
    }
    public static boolean install(Context context, AppUpdateInfo appCandidate) {
        return installIfPresent(context, appCandidate, true);
    }
}

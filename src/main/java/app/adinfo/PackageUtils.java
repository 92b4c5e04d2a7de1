package app.adinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Package facts of this app and of other installed packages: version, install and update times,
 * target SDK, installer, signature hashes (MD5, lower-case hex) and the APK's own hash.
 */
public abstract class PackageUtils {
    private static String apkHash;

    private static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Throwable th) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        return context == null ? -1 : getPackageVersionCode(context, context.getPackageName());
    }

    /** -1 when the package is not installed. */
    public static int getPackageVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null ? -1 : info.versionCode;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName, 0) != null;
    }

    public static long getFirstInstallTime(Context context) {
        return context == null ? 0L : getPackageFirstInstallTime(context, context.getPackageName());
    }

    public static long getPackageFirstInstallTime(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null ? 0L : info.firstInstallTime;
    }

    public static long getLastUpdateTime(Context context) {
        return context == null ? 0L : getPackageLastUpdateTime(context, context.getPackageName());
    }

    public static long getPackageLastUpdateTime(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, 0);
        return info == null ? 0L : info.lastUpdateTime;
    }

    public static int getTargetSdkVersion(Context context) {
        try {
            return context.getApplicationInfo().targetSdkVersion;
        } catch (Throwable th) {
            return 0;
        }
    }

    /** The package that installed this app, or "" when unknown. */
    public static String getInstallerPackageName2(Context context) {
        String installer = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (Build.VERSION.SDK_INT >= 30) {
                installer = pm.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(context.getPackageName());
            }
        } catch (Throwable th) {
        }
        return installer == null ? "" : installer;
    }

    public static String getSignatureHash(Context context) {
        return context == null ? null : getPackageSignatureHash(context, context.getPackageName());
    }

    public static String getPackageSignatureHash(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName, PackageManager.GET_SIGNATURES);
        return info == null ? null : computeSignatureHash(info.signatures);
    }

    /** MD5 over the signatures' bytes in order; null for none. */
    public static String computeSignatureHash(Signature[] signatures) {
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            for (Signature signature : signatures) {
                digest.update(signature.toByteArray());
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 of the installed APK file, worked out once per process; "" when it cannot be read. */
    public static String getApkHash(Context context) {
        String hash = apkHash;
        if (hash != null) {
            return hash;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(context.getApplicationInfo().sourceDir);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            hash = toHex(digest.digest());
        } catch (Throwable th) {
            hash = "";
        } finally {
            IoUtils.closeQuietly(in);
        }
        apkHash = hash;
        return hash;
    }

    /**
     * Opens the file with the system's viewer (for an APK, the package installer). From Android 7
     * the file goes as a content uri of the app's file provider, as file uris may not leave the app.
     */
    public static void viewFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ActivityStarter.startActivity(context, intent, true);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }
}

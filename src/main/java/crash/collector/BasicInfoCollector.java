/*
 * On a crash, fills the report's key-value store with process, package, signing, device, WebView
 * and services versions, timing and full stack-trace details. It then logs a one-line summary with
 * Log.e. Values come from the InfoProvider, CrashPrefs, AppUtils and static fields of
 * app.crash.handler.CrashHandler. Most lookups sit in their own try blocks, so one failure still
 * leaves earlier keys written and lets later ones run. The writes at the top of onCrash have no
 * such guard.
 */
package crash.collector;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.adinfo.AndroidIdProvider;
import app.crash.handler.CrashPrefs;
import app.util.AppUtils;
import crash.CrashConfig;
import crash.CrashHandler;
import crash.CrashReport2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.TimeZone;

public class BasicInfoCollector extends CrashHandler {
    private InfoProvider provider;
    private Context context;

    public BasicInfoCollector(Context ctx, InfoProvider provider) {
        this.context = ctx;
        this.provider = provider;
    }

    /**
     * Writes the SDK level, model, manufacturer and primary ABI. Any failure stops the remaining
     * writes without error.
     */
    private void addBuildInfo(CrashReport2 report) {
        try {
            CrashReport2.ReportWriter writer = report.getKeyValueStore();
            writer.putText("ro.build.version.sdk", String.valueOf(android.os.Build.VERSION.SDK_INT));
            writer.putText("ro.product.model", android.os.Build.MODEL);
            writer.putText("ro.product.manufacturer", String.valueOf(Build.MANUFACTURER));
            writer.putText("abi", Build.CPU_ABI);
        } catch (Throwable ex) {
        }
    }

    /**
     * Parses each signature as an X.509 certificate and appends its issuer DN followed by '|'. Two
     * signatures give "A|B|", since trim removes only whitespace. An empty array gives "". Any
     * failure, including a null array, returns null, which the caller turns into the text "null".
     */
    private String certificateIssuers(Signature[] signatures) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            StringBuilder builder = new StringBuilder();
            for (Signature signature : signatures) {
                Certificate cert = cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                X509Certificate cert2 = (X509Certificate) cert;
                builder.append(cert2.getIssuerDN().toString());
                builder.append('|');
            }
            return builder.toString().trim();
        } catch (Throwable e) {
            return null;
        }
    }

    private void addTimingInfo(CrashReport2 report) {

        try {
            CrashReport2.ReportWriter writer = report.getKeyValueStore();
            // Must be a decimal number for the duration to be computed below.
            final String occurTime = provider.getOccurTime();
            writer.putText("occur_time", occurTime);
            writer.putText("timestamp_hera_install", String.valueOf(app.crash.handler.CrashHandler.startTimeSec));
            writer.putText("timestamp_hera_install_uptime", String.valueOf(app.crash.handler.CrashHandler.startUptimeSec));
            writer.putText("is_upgraded", app.crash.handler.CrashHandler.uploadEnabled ? "1" : "0");
            // Integer division drops the remainder, so 123456 gives 123.
            writer.putText("recent_upgraded_time", String.valueOf(CrashPrefs.getUpdateTime(context) / 1000));

            // -2 means occurTime did not parse, and -1 means either time was 1 or less. Otherwise
            // it is the difference: occur 1000 and start 400 give 600.
            long duration = -2;
            try {
                long occurSeconds = Long.parseLong(occurTime);
                if (occurSeconds > 1 && app.crash.handler.CrashHandler.startTimeSec > 1) {
                    duration = occurSeconds - app.crash.handler.CrashHandler.startTimeSec;
                } else {
                    duration = -1;
                }
            } catch (NumberFormatException e) {
            }

            writer.putText("timestamp_hera_duration", String.valueOf(duration));
        } catch (Throwable e) {
        }
    }

    private void addPackageVersions(CrashReport2.ReportWriter writer) {
        try {
            PackageManager manager = context.getPackageManager();

            // Inner try, so a missing first package still lets the second be read. A failure on
            // the second is caught by the outer try. Each value is "versionName;versionCode".
            try {
                PackageInfo webView = manager.getPackageInfo("com.google.android.webview", 0);
                writer.putText("web_version", webView.versionName + ';' + webView.versionCode);
            } catch (Throwable e) {
            }

            PackageInfo gms = manager.getPackageInfo("com.google.android.gms", 0);
            writer.putText("gms_version", gms.versionName + ';' + gms.versionCode);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onCrash(CrashReport2 report, Thread thread, Throwable ex) {
        CrashReport2.ReportWriter writer = report.getKeyValueStore();
        // Collects a semicolon-separated summary used only for the log line at the end, not for
        // the report.
        StringBuilder errorInfo = new StringBuilder(400);
        String pkgName = context.getPackageName();
        writer.putText("pkg", pkgName);
        writer.putText("client", CrashConfig.safeReadPrimary(this.provider));
        writer.putText("data_dir", context.getApplicationInfo().dataDir);

        TimeZone tz = TimeZone.getDefault();
        writer.putText("time_zone", tz.getDisplayName());
        writer.putText("process", AppUtils.getProcessName());
        writer.putText("cgv", "4.6.9");
        // Joins a string pref and an int pref (default -1) with ':'.
        writer.putText("lv", CrashPrefs.getStringPref(context, "l_a_v") + ":" + CrashPrefs.getIntPref(context, "l_a_v_c", -1));

        writer.putText("process", AppUtils.getProcessName());
        errorInfo.append("process=" + AppUtils.getProcessName());
        writer.putText("igc", String.valueOf(CrashPrefs.getCrashCount(context)));
        try {
            writer.putText("android_id", AndroidIdProvider.get(context));
        } catch (Throwable t) {
        }

        // If writing the trace throws, the same key instead gets "failed: " plus the trace of that
        // failure.
        try {
            StringWriter buffer = new StringWriter();
            PrintWriter pw = new PrintWriter(buffer);
            // Prints the top-level throwable, then walks getCause until null and prints each cause
            // with its own full trace.
            ex.printStackTrace(pw);
            // printing sub-exceptions
            for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
                cause.printStackTrace(pw);
            }
            String stacktrace = buffer.toString();
            pw.close();
            writer.putText("STACK_TRACE", stacktrace);
        } catch (Throwable e2) {
            StringWriter info = new StringWriter();
            PrintWriter printWriter = new PrintWriter(info);
            e2.printStackTrace(printWriter);
            writer.putText("STACK_TRACE", "failed: " + info.toString());
            printWriter.close();
        }


        writer.putText("AlwaysFinishActivity", String.valueOf(AppUtils.isAlwaysFinishActivities(context)));
        String channelId = CrashConfig.safeReadFallback(this.provider);
        // The report gets a channel key only when one is set. The log summary still appends it,
        // showing "channelId=null" when absent.
        if (!TextUtils.isEmpty(channelId)) {
            writer.putText("channel", channelId);
        }

        writer.putText("vName", this.provider.getVersionName());
        errorInfo.append(";channelId=" + channelId);
        errorInfo.append(";vn=" + this.provider.getVersionName());

        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_SIGNATURES fills packageInfo.signatures, which the sig and cert entries below
            // need.
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            writer.putText("source", packageManager.getInstallerPackageName(pkgName));
            if (packageInfo != null) {
                writer.putText("vCode", String.valueOf(packageInfo.versionCode));
                errorInfo.append(";vc=" + packageInfo.versionCode);
                // True when the FLAG_SYSTEM bit is set in the application flags.
                writer.putText("system", String.valueOf((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM));
                try {
                    // Hex string of AppUtils.signatureDigest over all signatures.
                    String sigHashMd5 = AppUtils.toHexString(AppUtils.signatureDigest(packageInfo.signatures));
                    writer.putText("sig", sigHashMd5);
                    errorInfo.append(";sigHashMd5=" + sigHashMd5);
                } catch (Throwable th) {
                }
                try {
                    // URL-encoded as UTF-8, since issuer DNs contain spaces, commas and '=' signs.
                    writer.putText("cert", URLEncoder.encode(String.valueOf(certificateIssuers(packageInfo.signatures)), "UTF-8"));
                } catch (Throwable th2) {
                }
                // "NA" means no source path, "RD" means the path is not a readable file, and
                // anything else is the text of AppUtils.md5File.
                if (TextUtils.isEmpty(packageInfo.applicationInfo.publicSourceDir)) {
                    writer.putText("apk", "NA");
                } else {
                    File local = new File(packageInfo.applicationInfo.publicSourceDir);
                    if (!local.isFile() || !local.canRead()) {
                        writer.putText("apk", "RD");
                    } else {
                        writer.putText("apk", String.valueOf(AppUtils.md5File(local)));
                    }
                }
            }
        } catch (Throwable ie) {
        }
        // These helpers run last and each one catches its own errors.
        addBuildInfo(report);
        addPackageVersions(report.getKeyValueStore());
        addTimingInfo(report);
        Log.e("BasicInfoCollector", errorInfo.toString());
    }




    /**
     * getVersionName and getOccurTime are called directly here. The provider as a whole is passed
     * to CrashConfig.safeReadPrimary and safeReadFallback.
     */
    public interface InfoProvider {
        String getAppId();
        String getAppKey();
        String getVersionName();
        String getOccurTime();
    }

}

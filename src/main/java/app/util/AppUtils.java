package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.adinfo.ProcessNameUtil;
import app.report2.UploadConfig;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.zip.ZipFile;

/**
 * Static helpers of the crash capture and upload code: process, files, streams, hashes, network
 * type, and the report mode carried in the upload package name.
 */
public abstract class AppUtils {

    /**
     * How a report was produced; the mode travels as a suffix of the upload package name.
     */
    public enum ReportMode {
        NORMAL(""),
        SILENT("_Ext"),
        NATIVE("_Native");

        final String suffix;

        ReportMode(String suffix) {
            this.suffix = suffix;
        }
    }

    public enum NetworkType {
        NONE,
        WIFI,
        CELLAR,
    }

    public abstract static class UserAgent {
        public static String getUserAgent() {
            return "Hera/4.6.9 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
    }

    public static String getProcessName() {
        return ProcessNameUtil.processName();
    }

    /** Drops any mode suffix from the package name and appends the one of the given mode. */
    public static String stripModeSuffix(String packageName, ReportMode mode) {
        if (packageName == null) {
            return null;
        }
        for (ReportMode m : ReportMode.values()) {
            if (!m.suffix.isEmpty() && packageName.endsWith(m.suffix)) {
                packageName = packageName.substring(0, packageName.length() - m.suffix.length());
            }
        }
        return mode == null ? packageName : packageName + mode.suffix;
    }

    public static ReportMode resolveReportMode(UploadConfig config) {
        String packageName = config == null ? null : config.packageName;
        if (packageName != null) {
            if (packageName.endsWith(ReportMode.NATIVE.suffix)) {
                return ReportMode.NATIVE;
            }
            if (packageName.endsWith(ReportMode.SILENT.suffix)) {
                return ReportMode.SILENT;
            }
        }
        return ReportMode.NORMAL;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Throwable e) {
            return -1;
        }
    }

    public static NetworkType getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NetworkType.NONE;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.CELLAR;
        } catch (Throwable e) {
            return NetworkType.NONE;
        }
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isAlwaysFinishActivities(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void deleteRecursively(File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    public static String stripExtension(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void writeBytesToFile(byte[] data, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            closeQuietly(out);
        }
    }

    /** Reads a whole file as UTF-8 text; null when it cannot be read. */
    public static String readFileToString(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the stream to the end and closes the input. */
    public static void copyStream(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
        } finally {
            closeQuietly(in);
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(to);
        try {
            copyStream(new FileInputStream(from), out);
        } finally {
            closeQuietly(out);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    public static void closeZipFile(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (Throwable e) {
            }
        }
    }

    public static String md5File(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                closeQuietly(in);
            }
            return toHexString(digest.digest());
        } catch (Throwable e) {
            return null;
        }
    }

    public static String md5Bytes(byte[] bytes) {
        try {
            return toHexString(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Throwable e) {
            return null;
        }
    }

    public static String md5String(String text) {
        return TextUtils.isEmpty(text) ? md5Bytes(new byte[0]) : md5Bytes(text.getBytes(Charset.forName("UTF-8")));
    }

    public static byte[] signatureDigest(Signature[] signatures) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        for (Signature signature : signatures) {
            digest.update(signature.toByteArray());
        }
        return digest.digest();
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}

package com.nox.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.notify.UpdateReceiver;
import app.prefs.PrefsClient;
import app.settings.UpdateSettings;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Downloads the APKs of stored update offers through the host's DownloadManager and keeps which
 * file belongs to which package (in the package's update record).
 */
public class UpdateManager {
    static final String KEY_FILE = "file";

    private static volatile UpdateManager instance;
    private final Context context;
    private final Set<String> pendingPackages = new LinkedHashSet<>();

    private UpdateManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager(context);
                }
            }
        }
        return instance;
    }

    static UpdateManager current() {
        return instance;
    }

    private DownloadManager downloader() {
        UpdateSettings settings = UpdateReceiver.getInstance().getImageLoader();
        return settings == null ? null : settings.getDownloadManager();
    }

    /** The downloaded APK of the package's offer, or null while there is none. */
    public File getDownloadFile(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return null;
        }
        String path = PrefsClient.getString(context, ProcessInfoUtils.getPrefsName(pkg), KEY_FILE, null);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    public File getExistingFile(String pkg) {
        return getDownloadFile(pkg);
    }

    boolean isRecordedFile(File file) {
        String name = file.getName();
        int cut = name.lastIndexOf('_');
        if (cut <= 0) {
            return false;
        }
        String pkg = name.substring(0, cut);
        synchronized (pendingPackages) {
            // A file still downloading is not recorded yet, but is in use.
            if (pendingPackages.contains(pkg)) {
                return true;
            }
        }
        File recorded = getDownloadFile(pkg);
        return recorded != null && recorded.getAbsolutePath().equals(file.getAbsolutePath());
    }

    public void addPendingPackage(String pkg) {
        synchronized (pendingPackages) {
            pendingPackages.add(pkg);
        }
    }

    /** Starts the downloads still pending (those of packages with a stored offer). */
    public void processPendingList(boolean force, String trigger) {
        String[] pkgs;
        synchronized (pendingPackages) {
            pkgs = pendingPackages.toArray(new String[0]);
        }
        for (String pkg : pkgs) {
            UpdateInfo info = ProcessInfoUtils.loadInfo(context, pkg);
            if (info.flags != -1 && (force || getDownloadFile(pkg) == null)) {
                tryStartDownload(pkg, info.versionCode, info.flags, trigger);
            }
        }
    }

    /**
     * Starts the download of the package's offered APK unless it is already downloaded or being
     * downloaded; true when a download runs or the file is there.
     */
    public boolean tryStartDownload(String pkg, int versionCode, int flags, String tag) {
        UpdateInfo info = ProcessInfoUtils.loadInfo(context, pkg);
        if (info.flags == -1 || TextUtils.isEmpty(info.fileUrl)) {
            return false;
        }
        if (verifyDownloadedFile(pkg, getDownloadFile(pkg), true)) {
            removePending(pkg);
            return true;
        }
        DownloadManager downloader = downloader();
        if (downloader == null) {
            return false;
        }
        String prefs = ProcessInfoUtils.getPrefsName(pkg);
        long id = PrefsClient.getLong4(context, prefs, UpdateInfoStore.KEY_DOWNLOAD_ID, -1L);
        if (id >= 0 && downloader.isDownloading(downloader.queryDownloadStatus(context, id))) {
            return true;
        }
        String fileName = pkg + "_" + versionCode + ".apk";
        // Bit 64 marks a quiet (background) update: no download notification.
        id = downloader.enqueue(context, info.fileUrl, fileName, info.packageSource, false, (flags & 64) == 0);
        PrefsClient.putLong(context, prefs, UpdateInfoStore.KEY_DOWNLOAD_ID, id);
        PrefsClient.tryPutString(context, prefs, "tag", tag);
        ProcessInfoUtils.saveState(context, pkg, ProcessInfoUtils.STATE_DOWNLOADING, versionCode);
        return id >= 0;
    }

    private void removePending(String pkg) {
        synchronized (pendingPackages) {
            pendingPackages.remove(pkg);
        }
    }

    private String packageOfDownload(long id) {
        synchronized (pendingPackages) {
            for (String pkg : pendingPackages) {
                if (PrefsClient.getLong4(context, ProcessInfoUtils.getPrefsName(pkg), UpdateInfoStore.KEY_DOWNLOAD_ID, -1L) == id) {
                    return pkg;
                }
            }
        }
        String own = context.getPackageName();
        return PrefsClient.getLong4(context, ProcessInfoUtils.getPrefsName(own), UpdateInfoStore.KEY_DOWNLOAD_ID, -1L) == id ? own : null;
    }

    void onDownloadSuccess(long id, String localPath) {
        String pkg = packageOfDownload(id);
        if (pkg == null || TextUtils.isEmpty(localPath)) {
            return;
        }
        File file = new File(localPath);
        if (!verifyDownloadedFile(pkg, file, true)) {
            return;
        }
        String prefs = ProcessInfoUtils.getPrefsName(pkg);
        PrefsClient.tryPutString(context, prefs, KEY_FILE, file.getAbsolutePath());
        UpdateInfoStore.setSignature(context, pkg, md5(file));
        removePending(pkg);
        Intent intent = new Intent(DownloadManager.ACTION_DOWNLOAD_SUCCESS(context.getPackageName()));
        intent.putExtra("pkg", pkg);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    void onDownloadFailed(long id, String errorMessage) {
        String pkg = packageOfDownload(id);
        if (pkg != null) {
            PrefsClient.putLong(context, ProcessInfoUtils.getPrefsName(pkg), UpdateInfoStore.KEY_DOWNLOAD_ID, -1L);
        }
    }

    /**
     * True when the file exists and matches the offer's md5 (when the offer gives one); a file that
     * does not match is deleted when deleteInvalid is set.
     */
    public boolean verifyDownloadedFile(String pkg, File file, boolean deleteInvalid) {
        if (file == null || !file.exists() || file.length() == 0) {
            return false;
        }
        UpdateInfo info = ProcessInfoUtils.loadInfo(context, pkg);
        boolean valid = TextUtils.isEmpty(info.md5) || info.md5.equalsIgnoreCase(md5(file));
        if (!valid && deleteInvalid) {
            file.delete();
        }
        return valid;
    }

    static String md5(File file) {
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
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

package com.nox.update;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a small file (a prompt image) into a cache file on the calling thread.
 */
public abstract class FileDownloadCallback {

    public interface DownloadVerifier {
        void onDownloaded(String url, File file);

        /** Expected size in bytes, 0 when unknown. */
        int getExpectedSize();

        boolean verify(String url, File file);
    }

    /** Downloads url into file; the verifier hears of it only when the file passes verify. */
    public static boolean download(Context context, String url, File file, DownloadVerifier verifier) {
        File part = new File(file.getAbsolutePath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            int expected = verifier.getExpectedSize();
            if ((expected > 0 && part.length() != expected) || !verifier.verify(url, part) || !part.renameTo(file)) {
                part.delete();
                return false;
            }
            verifier.onDownloaded(url, file);
            return true;
        } catch (Exception e) {
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * File helpers for the playlist code: whole-file text write and read, and listing the non-playlist
 * file names beside a path. Each method reports failure through its return value (false, null or
 * an empty string) rather than throwing.
 */
package app.m3u8;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public abstract class PlaylistFileUtils {

    /**
     * Overwrites the file at path with content in the platform default charset. Being static
     * synchronized, it locks on the class, so concurrent calls to this method run one at a time.
     * Returns true only when write and close both complete.
     */
    public static synchronized boolean writeFile(String path, String content) {
        boolean isSuccess = false;
        try {
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(path));
            BufferedWriter bw = new BufferedWriter(writer);
            bw.write(content);
            bw.close();
            isSuccess = true;
        } catch (Exception e) {
        }

        return isSuccess;
    }

    /**
     * Accepts either a directory or a file inside one, and lists that directory; returns null for
     * an empty or nonexistent path.
     */
    public static List listSiblingFiles(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        File directoryFile = null;
        if (file.isDirectory()) {
            directoryFile = file;
        } else {
            directoryFile = file.getParentFile();
        }

        return listNonPlaylistFiles(directoryFile);
    }

    public static String readFile(String path) {
        FileInputStream fis = null;
        String content = "";

        try {
            fis = new FileInputStream(path);
            // Reads the file in one buffer sized by available(), then decodes it as UTF-8; on any
            // exception the result stays empty.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            content = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }

    private static List listNonPlaylistFiles(File directoryFile) {
        if (directoryFile == null) {
            return null;
        }

        List fileNames = new ArrayList();
        File[] files = directoryFile.listFiles();
        for (int i = 0; i < files.length; i ++) {
            File f = files[i];
            // The isFile check skips subdirectories, so only plain file names are collected.
            if (f.isFile()) {
                String name = f.getName();
                // Any name containing .m3u8, ignoring case, is left out, so 'Index.M3U8.bak' is
                // excluded as well as 'index.m3u8'.
                if (!name.toLowerCase().contains(".m3u8")) {
                    fileNames.add(f.getName());
                }
            }
        }

        return fileNames;
    }

}

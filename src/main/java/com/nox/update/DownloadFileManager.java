package com.nox.update;

import android.content.Context;

import java.io.File;

/**
 * Owns the update SDK's download folder.
 */
public abstract class DownloadFileManager {

    public File getNeptuneDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), "neptune");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes downloaded files that no package's update record points at any more. */
    public void clearUnUsedFiles(Context context) {
        File[] files = getNeptuneDownloadDir(context).listFiles();
        if (files == null) {
            return;
        }
        UpdateManager manager = UpdateManager.getInstance(context);
        for (File file : files) {
            if (!manager.isRecordedFile(file)) {
                file.delete();
            }
        }
    }
}

package app.update3;

import android.content.Context;

import app.io.FileUtils;
import app.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Holds a file lock on a single file. The constructor creates the file and opens a channel,
 * acquireLock tries a non-blocking lock, and delete releases the lock, closes the streams and
 * removes the file. Failures during construction are swallowed and leave fields null, in which
 * case acquireLock returns false.
 */
public final class InstallSession {
    private final Context appContext;
    private File lockFile;
    private FileChannel fileChannel;
    private FileLock fileLock;
    private FileOutputStream outputStream;

    public InstallSession(Context context, String dir, String filename) {
        appContext = context;
        try {
            lockFile = new File(dir, filename);
            if (!lockFile.exists()) {
                FileUtils.ensureParentDirs(lockFile);
                lockFile.createNewFile();
            }
            // Opening with append set to false truncates any existing content of the lock file.
            outputStream = new FileOutputStream(lockFile, false);
            fileChannel = outputStream.getChannel();
        } catch (Throwable t) {
        }
    }

    private final void releaseLock() {
        if (fileLock != null) {
            try {
                fileLock.release();
                fileLock = null;
            } catch (Throwable th) {
            }
        }
    }

    public final void closeStreams() {
        if (null != fileChannel) {
            IoUtils.closeQuietly(fileChannel);
            fileChannel = null;
        }

        if (null != outputStream) {
            IoUtils.closeOutput(outputStream);
            outputStream = null;
        }
    }

    /**
     * After this call lockFile is null, so every later acquireLock returns false and the session
     * cannot be used again.
     */
    public final synchronized void delete() {
        releaseLock();
        closeStreams();
        if (lockFile != null && lockFile.exists()) {
            lockFile.delete();
        }
        lockFile = null;
    }

    /**
     * Returns true again if a valid lock is already held. tryLock returns null when another
     * process holds the lock, which gives false. An OverlappingFileLockException, raised when this
     * JVM already holds an overlapping lock through another channel, is caught and also gives
     * false.
     */
    public final synchronized boolean acquireLock() {
        if (lockFile == null) {
            return false;
        } else if (fileLock != null && fileLock.isValid()) {
            return true;
        } else if (fileChannel == null) {
            return false;
        } else {
            try {
                if ((fileLock = this.fileChannel.tryLock()) != null) {
                    return true;
                }
            } catch (Throwable th) {
            }

            return false;
        }
    }
}

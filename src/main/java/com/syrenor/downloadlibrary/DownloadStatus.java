package com.syrenor.downloadlibrary;

/**
 * The download record's HTTP-style status, as the receiver reads it (200 is success).
 */
public abstract class DownloadStatus {

    /** Whether the download has ended, in success (2xx) or in error (4xx, 5xx). */
    public static boolean isCompleted(int status) {
        return (status >= 200 && status < 300) || (status >= 400 && status < 600);
    }
}

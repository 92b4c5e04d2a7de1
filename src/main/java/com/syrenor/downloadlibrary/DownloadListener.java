package com.syrenor.downloadlibrary;

import app.downloadinfo.DownloadInfo;

/**
 * Told of each step of every download of DownloadManager.
 */
public interface DownloadListener {
    void onDownloadCreate(long id);

    void onDownloadRemoved(long id);

    void onDownloadSuccess(DownloadInfo info);

    void onDownloadFailed(DownloadInfo info);

    void onDownloadStart(long id);

    void onDownloadPaused(DownloadInfo info);

    void onDownloadWait(DownloadInfo info);

    void onDownloadProgress(DownloadInfo info);

    void onDownloadRetry(DownloadInfo info);
}

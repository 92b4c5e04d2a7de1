/*
 * Connects the download library to the inherited download-manager contract. enqueue builds a
 * library request for a file in the download directory, cancel removes a download by id, and
 * queryDownloadStatus reads the status column for one id. The constructor registers a single
 * listener object, which forwards each library callback to the inherited notify methods so the
 * base class sees creation, start, progress, pause, wait, success and failure. statusFinish,
 * statusFailed and isDownloading use the same integers that queryDownloadStatus reads back, so
 * callers can compare the results directly.
 */
package app.download

import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.downloadinfo.DownloadInfo
import app.stats.AppInfo
import com.syrenor.downloadlibrary.DownloadListener
import com.syrenor.downloadlibrary.DownloadManager
import java.io.File

class DownloadTaskManager : com.nox.update.DownloadManager() {
    companion object {

        /**
         * Passed to each request through setDebug in enqueue.
         */
        private val DEBUG = false
    }

    /**
     * Lets initListener add the listener at most once for this instance; it is read and written
     * only under the instance monitor.
     */
    private var listenerRegistered = false

    /**
     * Forwards library callbacks into the inherited notify methods. Success, failure and progress
     * ids go through toInt().toLong(), which keeps any id within Int range unchanged (5 stays 5),
     * while create, start, pause and wait pass the id as it is. Removal and retry events are not
     * forwarded.
     */
    private val downloadListener: DownloadListener = object : DownloadListener {

        override fun onDownloadCreate(id: Long) {
            notifyDownloadCreate(id)
        }

        override fun onDownloadRemoved(id: Long) {

        }

        override fun onDownloadSuccess(info: DownloadInfo?) {
            notifyDownloadSuccess(info!!.id.toInt().toLong(), info.localPath)
        }

        override fun onDownloadFailed(info: DownloadInfo?) {
            info?.let { notifyDownloadFailed(it.id.toInt().toLong(), it.errorMessage) }
        }

        override fun onDownloadStart(id: Long) {
            notifyDownloadStart(id)
        }

        override fun onDownloadPaused(info: DownloadInfo?) {
            notifyDownloadPaused(info!!.id)
        }

        override fun onDownloadWait(info: DownloadInfo?) {
            info?.let { notifyDownloadOnWait(it.id, it.reason) }
        }

        override fun onDownloadProgress(info: DownloadInfo?) {
            info?. let {
                notifyProgressChanged(it.id.toInt().toLong(), it.bytesSoFar, it.totalBytes)
            }
        }

        override fun onDownloadRetry(info: DownloadInfo?) {
        }
    }

    /**
     * Registration runs during construction under the class monitor, so two instances created at
     * once register one after the other. The context comes from AppInfo rather than from a
     * parameter.
     */
    init {
        synchronized(DownloadTaskManager::class.java) {
            initListener(AppInfo.getContext())
        }
    }

    // Registers the listener with the download library only once per instance
    private fun initListener(context: Context) {
        synchronized(this) {
            if (!listenerRegistered) {
                listenerRegistered = true
                val manager: DownloadManager = DownloadManager.getInstance(context)
                manager.addListener(downloadListener)
            }
        }
    }

    /**
     * Removing the id from the library is the whole cancellation; no notify call is made here, and
     * onDownloadRemoved forwards nothing either.
     */
    override fun cancel(context: Context, downloadId: Long) {
        val manager: DownloadManager = DownloadManager.getInstance(context)
        manager.remove(downloadId)
    }

    /**
     * Fixes the MIME type to the Android package archive type and delegates to the full overload.
     */
    override fun enqueue(context: Context, fileUrl: String, fileName: String, title: String, wifiOnly: Boolean, showNotify: Boolean): Long {
        return enqueue(context, fileUrl, fileName, title, "application/vnd.android.package-archive", wifiOnly, showNotify)
    }

    fun enqueue(context: Context, fileUrl: String, fileName: String,
                title: String, mimeType: String, wifiOnly: Boolean, showNotify: Boolean): Long {
        val manager: DownloadManager = DownloadManager.getInstance(context)
        val uri: Uri = Uri.parse(fileUrl)

        val request: DownloadManager.Request = DownloadManager.Request(uri)
        // A file already at the destination path is deleted first, so the new download does not
        // meet a leftover file of the same name; the result of the delete is not checked.
        val file = File(getNeptuneDownloadDir(context), fileName)
        if (file.exists()) {
            file.delete()
        }
        request.setDestination(getNeptuneDownloadDir(context), fileName)
        request.setDebug(DEBUG)
        // wifiOnly picks network-type value 2, otherwise 1; showNotify picks visibility 2,
        // otherwise -1. Both values are passed straight to the library.
        request.setAllowedNetworkTypes(if (wifiOnly) 2 else 1)
        request.setNotificationVisibility(if (showNotify) 2 else -1)
        request.setTitle(title)
        request.setMimeType(mimeType)
        // Returns the library's id, which callers pass back to cancel and queryDownloadStatus.
        return manager.enqueue(request)
    }

    override fun statusFinish(): Int {
        return 8
    }

    override fun statusFailed(): Int {
        return 16
    }

    /**
     * Treats five status values as in progress; 8 and 16, the values of statusFinish and
     * statusFailed, are not among them.
     */
    override fun isDownloading(status: Int): Boolean {
        return status == 1
                || status == 2
                || status == 4
                || status == 32
                || status == 64
    }

    /**
     * Starts from 16, the same value statusFailed returns, so a null cursor or an id with no row
     * reads as failed. Only the first row's status column is read, and the cursor is closed in
     * finally even if reading throws.
     */
    override fun queryDownloadStatus(context: Context, downloadId: Long): Int {
        var status = 16
        val query: DownloadManager.Query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val manager: DownloadManager = DownloadManager.getInstance(context)
        val cursor: Cursor? = manager.query(query)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex("status"))
                }
            } finally {
                cursor.close()
            }
        }
        return status
    }
}

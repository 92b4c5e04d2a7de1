/*
 * Wraps a ContentProvider and forwards every operation to it, but delays attaching the wrapped
 * delegate until the first real call. The platform calls attachInfo on this provider first, and
 * that call only stores the ProviderInfo. Each forwarding method then calls ensureInitialized,
 * which attaches the delegate once under a lock on the delegate. Because attaching a
 * ContentProvider runs its onCreate, the delegate's setup cost moves from process start to first
 * use. shutdown reaches the delegate only if it was initialized. Subclasses supply the delegate
 * through the constructor.
 */
package app.provider

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.content.pm.ProviderInfo
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor

import java.io.FileNotFoundException

/**
 * 将所有调用转发给 delegate，并在首次使用时才用本 Provider 的 ProviderInfo 对其执行 attachInfo。
 */

abstract class LazyDelegateProvider(
    private val delegate: ContentProvider
) : ContentProvider() {
    /**
     * Volatile because the fast path reads it outside the lock; a thread that sees true also sees
     * the delegate that was attached before the flag was set.
     */
    @Volatile
    private var initialized = false
    /**
     * Stays null until the platform calls attachInfo, so any forwarded call made before then fails
     * on the non-null assertion in ensureInitialized.
     */
    private var providerInfo: ProviderInfo? = null

    /**
     * The second check inside the lock stops two threads that both saw false from attaching the
     * delegate twice. The flag is set only after initDelegate returns, so if attaching throws, the
     * next call tries again.
     */
    private fun ensureInitialized() {
        if (!initialized) {
            synchronized(delegate) {
                if (!initialized) {
                    initDelegate(providerInfo!!)
                    initialized = true
                }
            }
        }
    }

    /**
     * Passes this provider's own context, which super.attachInfo sets, so this provider must be
     * attached before the delegate can be.
     */
    protected fun initDelegate(providerInfo: ProviderInfo) {
        delegate.attachInfo(context, providerInfo)
    }

    @Throws(OperationApplicationException::class)
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        ensureInitialized()
        return delegate.applyBatch(operations)
    }

    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        // The super call stores the context that initDelegate later hands to the delegate; the
        // info is only saved here, not applied.
        super.attachInfo(context, info)
        providerInfo = info
    }

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        ensureInitialized()
        return delegate.bulkInsert(uri, values)
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        ensureInitialized()
        return delegate.call(method, arg, extras)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        ensureInitialized()
        return delegate.delete(uri, selection, selectionArgs)
    }

    override fun getType(uri: Uri): String? {
        ensureInitialized()
        return delegate.getType(uri)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        ensureInitialized()
        return delegate.insert(uri, values)
    }

    /**
     * Returns true without touching the delegate, so creating the provider does not run the
     * delegate's onCreate.
     */
    override fun onCreate(): Boolean {
        return true
    }

    @Throws(FileNotFoundException::class)
    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        ensureInitialized()
        return delegate.openAssetFile(uri, mode)
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        ensureInitialized()
        return delegate.openFile(uri, mode)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        ensureInitialized()
        return delegate.query(uri, projection, selection, selectionArgs, sortOrder)
    }

    override fun shutdown() {
        // A delegate that was never attached never ran onCreate, so there is nothing to shut down.
        if (initialized) {
            delegate.shutdown()
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        ensureInitialized()
        return delegate.update(uri, values, selection, selectionArgs)
    }

    @Throws(FileNotFoundException::class)
    override fun openAssetFile(
        uri: Uri,
        mode: String,
        signal: CancellationSignal?
    ): AssetFileDescriptor? {
        // These overloads pass the CancellationSignal through unchanged, so cancelling still
        // reaches the delegate's own handling.
        ensureInitialized()
        return delegate.openAssetFile(uri, mode, signal)
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String, signal: CancellationSignal?): ParcelFileDescriptor? {
        ensureInitialized()
        return delegate.openFile(uri, mode, signal)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        signal: CancellationSignal?
    ): Cursor? {
        ensureInitialized()
        return delegate.query(uri, projection, selection, selectionArgs, sortOrder, signal)
    }

    /**
     * This Bundle-based query overload is forwarded directly rather than mapped onto the
     * selection-string form.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        args: Bundle?,
        cancellationSignal: CancellationSignal?
    ): Cursor? {
        ensureInitialized()
        return delegate.query(uri, projection, args, cancellationSignal)
    }
}

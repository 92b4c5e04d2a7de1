package app.cache

import android.content.Context
import java.io.File

/** Paths of the app's cache sub-directories. */
class CacheDirUtil {
    /** The absolute path of dirName under the app's cache directory (not created here). */
    fun cachePath(context: Context, dirName: String): String = File(context.cacheDir, dirName).absolutePath

    companion object {
        @JvmField
        val instance = CacheDirUtil()
    }
}

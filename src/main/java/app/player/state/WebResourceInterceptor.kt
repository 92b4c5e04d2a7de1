/*
 * Serves WebView requests from local sources. Once a raw resource id or file path is set, mp4
 * requests are answered from it. Any other request is downloaded once into a web cache folder
 * under a name made from the URL's MD5, then streamed from disk on later requests.
 * configureWebView sets up the settings and creates that folder. The resource id and path are
 * process-wide state shared by every WebView, and they stay in effect until set again; -1 and an
 * empty path mean none.
 */
package app.player.state

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.webkit.MimeTypeMap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ScrollView
import app.cache.CacheDirUtil
import app.net.SyncRequestManager
import kotlinx.coroutines.runBlocking
import okio.ByteString
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

object WebResourceInterceptor {

    /**
     * Settings of the WebView most recently passed to configureWebView.
     */
    private var currentSettings: WebSettings? = null

    /**
     * -1 means no raw resource; when set, it wins over localPath.
     */
    private var resourceId: Int = -1

    private var localPath: String = ""

    private fun getFileExtension(url: String): String {
        try {
            if ((url.isNotBlank()) && (url != "null")) {
                return MimeTypeMap.getFileExtensionFromUrl(url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun getMimeType(url: String): String {
        try {
            val fileExtension = getFileExtension(url)
            if ((fileExtension.isNotBlank()) && (fileExtension != "null")) {
                if (fileExtension == "json")
                    return "application/json"
                var mimeType =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase())
                mimeType =
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase())
                mimeType?.let {
                    return it
                }
                return "*/*"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "*/*"
    }

    /**
     * interceptRequest stores downloads in this same folder, and configureWebView points the app
     * cache at it.
     */
    private fun getCacheDir(context: Context) = CacheDirUtil.instance.cachePath(context, "web_cache")

    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView(context: Context, webView: WebView) {
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.settings.apply {
            currentSettings = this
            mixedContentMode = 0
            loadWithOverviewMode = true
            useWideViewPort = true
            javaScriptEnabled = true
        }
        // 描述触摸出现的边缘光，即滚动到边界的上下或左右拖动时出现的阴影
        webView.overScrollMode = ScrollView.OVER_SCROLL_NEVER
        webView.isNestedScrollingEnabled = false
        // Second pass over the same settings object; where a field is set again here, as
        // mixedContentMode is, this value is the one that stays.
        currentSettings?.apply {
            useWideViewPort = true;//将图片调整到适合webview的大小
            loadWithOverviewMode = true // 缩放至屏幕的大小
            setSupportZoom(false) // 不支持缩放
            setBuiltInZoomControls(false) // 关闭相关缩放按钮
            setDisplayZoomControls(false) // 隐藏原生的缩放控件
            textZoom = 100 //  100%
            savePassword = false; // 防密码保留
            setAllowFileAccess(true) // 设置可以访问文件
            setGeolocationEnabled(false)
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            setSupportMultipleWindows(true)
            loadsImagesAutomatically = true
            defaultTextEncodingName = "utf-8"
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            domStorageEnabled = true
            databaseEnabled = true
            mixedContentMode =
                WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            cacheMode = WebSettings.LOAD_DEFAULT //根据cache-control决定是否从网络上取数据
            setAppCacheEnabled(true)
            // The folder is created here if missing; interceptRequest writes into it.
            val cacheDirPath = getCacheDir(context)
            val webCache = File(cacheDirPath)
            if (!webCache.exists() && !webCache.isDirectory) { //如果不存在就创建目录
                webCache.mkdirs()
            }
            setAppCachePath(cacheDirPath)
        }
    }


    /**
     * Pass -1 to stop serving mp4 requests from a raw resource.
     */
    fun setResourceId(resId: Int) {
        resourceId = resId
    }

    /**
     * 设置视频的本地地址
     */
    fun setLocalPath(url: String) {
        localPath = url
    }

    /**
     * Returns null whenever it has no local response to give, leaving the request to the caller.
     */
    @SuppressLint("CheckResult", "SetJavaScriptEnabled")
    fun interceptRequest(context: Context, webRequest: WebResourceRequest): WebResourceResponse? {
        val url = webRequest.url.toString()
        val mimeType = getMimeType(url)
        //设置了本地视频时，mp4 请求直接返回本地资源
        if (resourceId != -1 || localPath.isNotEmpty()) {
            // Only mp4 requests use the local video; all other requests fall through to the cache
            // path below.
            if (mimeType == "video/mp4" || mimeType == "video/ext-mp4") {
                try {
                    val input: InputStream? = when {
                        // When both are set, the raw resource is used and the path is ignored.
                        resourceId != -1 -> context.resources.openRawResource(resourceId)
                        localPath.isNotEmpty() -> FileInputStream(File(localPath))
                        else -> null
                    }
                    input?.run {
                        // The wildcard origin header lets pages from any origin read the local
                        // stream.
                        return WebResourceResponse(mimeType, "UTF-8", this).apply {
                            responseHeaders = mapOf("access-control-allow-origin" to "*")
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    e.message
                }
                // If the local video could not be opened, no response is given, and the cache path
                // is not tried for this request.
                return null
            }
        }
        val cacheDir = getCacheDir(context)
        // Hex MD5 of the full URL, 32 characters, so the same URL always maps to the same file and
        // URLs differing only in query get different files.
        val filename = ByteString.encodeUtf8(url).md5().hex()
        val absolutePath = "$cacheDir${File.separator}success-$filename"
        val file = File(absolutePath)
        // Downloads only when no file is present yet; runBlocking holds the calling thread until
        // the download ends or fails.
        if ((file.exists().not()) || (file.isFile.not())) {
            runBlocking {
                //同步文件
                try {
                    val headerList = webRequest.requestHeaders
                    SyncRequestManager.downloadFile(url, headerList, file)
                } catch (e: Exception) {
                    file.deleteOnExit()
                    e.printStackTrace()
                }
            }
        }
        val isEmpty = mimeType == "*/*"
        //文件不存在才开始下载，之后的网络请求从本地读取
        if ((isEmpty.not()) && file.exists() && file.isFile && file.length() > 0) {
            return WebResourceResponse(
                mimeType,
                "UTF-8",
                file.inputStream().buffered()
            ).apply {
                responseHeaders = mapOf("access-control-allow-origin" to "*")
            }
        }
        return null
    }


    /**
     * Matches the raw extension case-sensitively, so "a.png" counts as static but "A.PNG" does
     * not.
     */
    fun isStaticResource(webRequest: WebResourceRequest): Boolean {
        val url = webRequest.url.toString()
        val fileExtension = getFileExtension(url)
        return when (fileExtension) {

            //图片
            "ico", "bmp", "gif", "jpeg", "jpg", "png", "svg", "webp" -> {
                return true
            }

            //css样式
            "css",
            //json数据
            "json",
            //字体和js脚本
            "eot", "js", "otf", "ttf", "woff",
            //视频
            "mp4", "m3u8", "ts"
            -> true

            else -> false
        }
    }
}

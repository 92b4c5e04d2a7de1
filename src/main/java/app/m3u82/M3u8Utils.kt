/*
 * Converts M3U8 segment lists and download-progress records to and from JSON strings, formats
 * millisecond durations as clock text, and tells whether a MIME type or URL names an M3U8
 * playlist. toPieceListJson and parsePieceList are a matched pair: the segment array is stored as
 * a string inside the outer object, and each duration is stored as text. buildRemark and
 * parseRemark share the same five keys, and getDownloadingUrl and getCurrentIndex each read one
 * field through parseRemark.
 */
package app.m3u82

import android.text.TextUtils
import app.m3u8.PlaylistManager
import app.m3u8.PlaylistSegment
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

abstract class M3u8Utils {
    companion object {
        /**
         * 构建片段列表JSON
         * @param m3u8List M3u8列表
         * @return 返回pieceList = json并构建好的的片段列表json文本内容
         */
        fun toPieceListJson(m3u8List: List<PlaylistSegment>?): String? {
            // A null list gives an empty string, not an empty JSON object, and parsePieceList
            // turns that empty string back into an empty list.
            if (m3u8List == null) {
                return ""
            }
            val playInfoObject = JSONObject()
            val jsonArray = JSONArray()
            for (playlistSegment in m3u8List) {
                val segmentUrl: String = playlistSegment.url
                val duration: Float = playlistSegment.duration
                val childJsonObj = JSONObject()
                childJsonObj.put("pieceUrl", segmentUrl)
                // Duration is stored as text, so 4.0f becomes "4.0"; parsePieceList reads it back
                // with getString and toFloat.
                childJsonObj.put("pieceDuration", duration.toString() + "")
                jsonArray.put(childJsonObj)
            }
            // The array is put in its string form, so the value is escaped JSON text rather than a
            // JSON array, and parsePieceList has to parse it a second time.
            playInfoObject.put("pieceList", jsonArray.toString())
            return playInfoObject.toString()
        }

        /**
         * 解析下载记录JSON
         * @param outPutJsonData JSON格式内容
         * @return M3U8RemarkBean 实体类，解析失败返回null
         */
        fun parseRemark(outPutJsonData: String?): M3U8RemarkBean? {
            // Malformed JSON, or a key that is missing or has the wrong type, throws inside the
            // try and yields null rather than a partial bean.
            try {
                val outPutJsonObj = JSONObject(outPutJsonData)
                val downloadingUrl: String = outPutJsonObj.getString("downloadingUrl")
                // The key is downloadPath, the same key buildRemark writes.
                val downloadingPath: String = outPutJsonObj.getString("downloadPath")
                val downloadedByte: Long = outPutJsonObj.getLong("downloadedByte")
                val currentIndex: Int = outPutJsonObj.getInt("currentIndex")
                val totalPieceNum: Int = outPutJsonObj.getInt("totalPieceNum")
                val bean = M3U8RemarkBean(
                    downloadingUrl,
                    downloadingPath,
                    downloadedByte,
                    currentIndex,
                    totalPieceNum
                )
                return bean
            } catch (ignore: Exception) {
                return null
            }
        }

        /**
         * 构建下载记录的JSON内容
         * @param downloadingUrl 当前正在下载的多媒体URL
         * @param downloadPath 正在下载的m3u8文件或视频切片路前缀
         * @param downloadedByte 当前已下载字节大小
         * @param currentDownloadIndex 最近已经下载到第几个片段
         * @param totalPieceNum 总的切片数量
         * @return 返回构建好的JSON字符串
         */
        fun buildRemark(
            downloadingUrl: String, downloadPath: String, downloadedByte: Long,
            currentDownloadIndex: Int, totalPieceNum: Int
        ): String? {
            // These keys must stay identical to the ones parseRemark reads, or saved records will
            // no longer parse.
            val outputJsonObject = JSONObject()
            outputJsonObject.put("downloadingUrl", downloadingUrl)
            outputJsonObject.put("downloadPath", downloadPath)
            outputJsonObject.put("downloadedByte", downloadedByte)
            outputJsonObject.put("currentIndex", currentDownloadIndex)
            outputJsonObject.put("totalPieceNum", totalPieceNum)
            return outputJsonObject.toString()
        }

        fun parsePieceList(jsonStr: String?): M3U8ListBean? {
            // Null or empty input gives an empty list; other text that lacks the expected shape
            // throws JSONException, ClassCastException or NumberFormatException, because nothing
            // here catches them.
            if (TextUtils.isEmpty(jsonStr)) {
                return M3U8ListBean(ArrayList())
            }
            val playInfoObject = JSONObject(jsonStr)
            val jsonArray = JSONArray(playInfoObject.getString("pieceList"))
            val pieceList: MutableList<PlaylistSegment> = ArrayList()
            val length = jsonArray.length()
            for (i in 0 until length) {
                val item = jsonArray.get(i) as JSONObject
                val pieceUrl = item.getString("pieceUrl")
                val pieceDurationStr = item.getString("pieceDuration")
                val duration = pieceDurationStr.toFloat()
                pieceList.add(PlaylistSegment(pieceUrl, duration))
            }
            return M3U8ListBean(pieceList)
        }

        fun formatDuration(duration: Long): String {
            var duration = duration
            // Milliseconds are rounded up to whole seconds, so 61500 becomes 62 and 1 becomes 1.
            duration = Math.ceil((duration * 1.0f / 1000).toDouble()).toLong()
            val builder = java.lang.StringBuilder()

            // 秒
            val second = (duration % 60).toInt()
            builder.append(String.format(":%02d", second))

            // 分钟
            duration /= 60
            val min = (duration % 60).toInt()
            // A non-zero minute value is padded to two digits. A zero minute prints 00 when hours
            // follow and 0 when they do not, so 62 s gives 01:02 and 5 s gives 0:05.
            if (min != 0) {
                val sb = String.format("%02d", min)
                builder.insert(0, sb)
            } else if (duration > 59) {
                builder.insert(0, "00")
            } else {
                builder.insert(0, "0")
            }

            // 小时
            val hour: Long = duration / 60
            // Hours are not padded and appear only when non-zero, so 3600000 ms formats as
            // 1:00:00.
            if (hour != 0L) {
                val sb = "$hour:"
                builder.insert(0, sb)
            }
            return builder.toString()
        }

        fun clearPieceList(remark: String): String? {
            // Every other key is kept and pieceList is replaced with an empty string; a remark
            // that is not a JSON object throws JSONException.
            val outPutJsonObj = JSONObject(remark)
            outPutJsonObj.put("pieceList", "")
            return outPutJsonObj.toString()
        }

        fun getDownloadingUrl(m3u8oldRemark: String?): String? {
            val bean: M3U8RemarkBean = parseRemark(m3u8oldRemark) ?: return null
            return bean.downloadingUrl
        }

        fun getCurrentIndex(m3u8oldRemark: String?): Int {
            // Returns -1 when the remark is null, is malformed or lacks a key.
            val bean: M3U8RemarkBean = parseRemark(m3u8oldRemark) ?: return -1
            return bean.currentIndex
        }

        /**
         * 写文件
         * @param filePath 本地文件路径
         * @param m3u8List m3u8片段文件内容
         * @return 写入结果
         */
        fun writeM3u8(filePath: String, m3u8List: List<PlaylistSegment?>): Boolean {
            // A new PlaylistManager is created on each call, and its saveSorted result is returned
            // unchanged.
            val manager: PlaylistManager = PlaylistManager()
            return manager.saveSorted(filePath, m3u8List)
        }

        fun isM3u8(mimeType: String?, url: String?): Boolean {
            var status = false
            if (!TextUtils.isEmpty(mimeType)) {
                // Both sides are lowercased, so the MIME match ignores case; only these two
                // playlist types count.
                status = mimeType!!.lowercase(Locale.getDefault()) == "application/x-mpegURL".lowercase(Locale.getDefault()) ||
                        mimeType.lowercase(Locale.getDefault()) == "application/vnd.apple.mpegURL".lowercase(Locale.getDefault())
            }
            if (!TextUtils.isEmpty(url)) {
                // This is a substring check anywhere in the lowercased URL, so video/INDEX.M3U8
                // matches even when the MIME type is null.
                status = status || url!!.lowercase(Locale.getDefault()).contains("m3u8")
            }
            return status
        }
    }
}

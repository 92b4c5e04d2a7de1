/*
 * Download-progress record that M3u8Utils.buildRemark writes and parseRemark reads back;
 * downloadingPath uses the JSON key downloadPath.
 */
package app.m3u82

data class M3U8RemarkBean(
    /**
     * 正在下载的m3u8url
     */
    val downloadingUrl: String,

    /**
     * 正在下载的m3u8的切片路径
     */
    val downloadingPath: String,

    /**
     * 已下载到的字节数
     */
    val downloadedByte: Long,

    /**
     * 最近下载到第几片
     */
    val currentIndex: Int,

    /**
     * 要下载的总切片个数
     */
    val totalPieceNum: Int
)

/*
 * Helpers that build a timestamped file name and shrink a bitmap's encoded bytes toward a size
 * limit by lowering JPEG quality.
 */
package app.bitmap

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

abstract class BitmapUtils {
    companion object {
        /**
         * @param prefix     文件名前缀
         * @Return 包含时间戳的完整文件名，不携带文件格式
         */
        fun appendTimestamp(prefix: String?): String {
            // A null prefix gives only the millisecond digits; "img_" gives "img_" followed by
            // them.
            return prefix?.plus(System.currentTimeMillis()) ?: System.currentTimeMillis().toString()
        }

        /**
         * @return 返回压缩后的图片数据
         */
        fun compressToSize(bitmap: Bitmap?, maxSize: Int): ByteArray {
            val baos = ByteArrayOutputStream()
            // 首先进行无损磁盘格式的压缩，做无损导出，尽量保证质量
            bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, baos)
            var quality = 100
            //质量降低到10的时候就不进行压缩了
            while (baos.toByteArray().size > maxSize && quality != 10) {
                baos.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
                //每次质量减低10
                quality -= 10
            }
            return baos.toByteArray()
        }
    }
}

package app.crypto2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP 压缩/解压工具，均在内存中处理字节数组，以 4096 字节为缓冲块读写。
 */
public abstract class Gzip {

    /**
     * 解压缩 GZIP 格式数据。
     *
     * 组装：GZIPInputStream(ByteArrayInputStream(source))
     * 循环 read(buffer, 0, 4096) 写入 ByteArrayOutputStream，
     * 最后 flush + toByteArray。结束时逐个关闭流并忽略关闭异常。
     */
    public static byte[] decompress(byte[] source) throws IOException {
        ByteArrayInputStream byteIn = null;
        GZIPInputStream gzIn = null;
        ByteArrayOutputStream byteOut = null;
        try {
            byteIn = new ByteArrayInputStream(source);
            gzIn = new GZIPInputStream(byteIn);
            byte[] buffer = new byte[4096];
            byteOut = new ByteArrayOutputStream();
            while (true) {
                // read returns -1 only at the end of the stream. Malformed or truncated GZIP data
                // throws IOException, which is propagated.
                int len = gzIn.read(buffer, 0, 4096);
                if (len == -1) break;
                // Only len bytes are written, because the final read may fill less than the whole
                // buffer.
                byteOut.write(buffer, 0, len);
            }
            byteOut.flush();
            byte[] result = byteOut.toByteArray();
            return result;
        } finally {
            // Streams are closed in reverse order of creation, and close failures are swallowed so
            // they cannot hide the result or the original exception.
            if (byteOut != null) {
                try { byteOut.close(); } catch (Exception e) {}
            }
            if (gzIn != null) {
                try { gzIn.close(); } catch (Exception e) {}
            }
            if (byteIn != null) {
                try { byteIn.close(); } catch (Exception e) {}
            }
        }
    }

    /**
     * 压缩数据为 GZIP 格式。
     *
     * 对称流程：GZIPOutputStream(ByteArrayOutputStream()) + read(buffer) 循环读入 +
     * flush + finish + toByteArray。finish() 写入 GZIP 尾部的 CRC32 校验和。
     */
    public static byte[] compress(byte[] source) throws IOException {
        ByteArrayInputStream byteIn = null;
        ByteArrayOutputStream byteOut = null;
        GZIPOutputStream gzOut = null;
        try {
            byteIn = new ByteArrayInputStream(source);
            byteOut = new ByteArrayOutputStream();
            gzOut = new GZIPOutputStream(byteOut);
            byte[] buffer = new byte[4096];
            while (true) {
                // An empty source ends the loop at once. The output is still a valid GZIP stream
                // with a header and trailer.
                int len = byteIn.read(buffer);
                if (len == -1) break;
                gzOut.write(buffer, 0, len);
            }
            gzOut.flush();
            // finish must come before toByteArray; otherwise the deflate tail and the CRC32 and
            // size trailer are missing and the output cannot be decompressed.
            gzOut.finish();
            byte[] result = byteOut.toByteArray();
            return result;
        } finally {
            if (byteIn != null) {
                try { byteIn.close(); } catch (Exception e) {}
            }
            if (byteOut != null) {
                try { byteOut.close(); } catch (Exception e) {}
            }
            // gzOut is closed last. Because finish already ran, this only releases the deflater.
            if (gzOut != null) {
                try { gzOut.close(); } catch (Exception e) {}
            }
        }
    }
}

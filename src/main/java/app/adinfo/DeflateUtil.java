/*
 * Compresses bytes in memory with raw DEFLATE at the highest level, 9; the nowrap flag means no
 * zlib header or checksum is written. deflate covers the whole array, deflateRange covers len
 * bytes starting at offset.
 */
package app.adinfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public abstract class DeflateUtil {
    public static byte[] deflate(byte[] data) {
        return deflateRange(data, 0, data.length);
    }

    public static byte[] deflateRange(byte[] data, int offset, int len) {
        Deflater deflater = new Deflater(9, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(out, deflater);
        try {
            dos.write(data, offset, len);
            // finish writes the remaining compressed data and the final block; without it the
            // output would be cut short.
            dos.finish();
            dos.flush();
        } catch (Exception e) {
            // return whatever has been written so far
        } catch (Throwable th) {
            try {
                dos.close();
            } catch (IOException e3) {
            }
            // end frees the Deflater's native memory; it is called on the normal path below as
            // well.
            deflater.end();
            throw th;
        }
        try {
            dos.close();
        } catch (IOException e4) {
        }
        deflater.end();
        return out.toByteArray();
    }
}

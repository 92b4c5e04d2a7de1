/*
 * Turns a response stream into a byte array in one of three ways: a plain copy, a raw inflate that
 * joins lines, or a gunzip. Each returns null when reading throws. readAll leaves the given stream
 * open, while inflateRaw and gunzip close it through the wrappers they create.
 */
package app.net;

import app.io.IoUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public abstract class StreamUtils {

    public static byte[] readAll(InputStream in) {
        BufferedReader br = null;
        InputStreamReader isr = null;
        ByteArrayOutputStream baos = null;
        byte[] bytes = null;
        try {
            // available() only hints at the buffer size; the loop keeps reading until read reports
            // no more bytes.
            baos = new ByteArrayOutputStream(in.available());
            byte[] buffer = new byte[8000];

            while (true) {
                int len = in.read(buffer);
                if (len <= 0)
                    break;
                baos.write(buffer, 0, len);
            }
            baos.flush();
            // An empty stream yields an empty array, while a read error yields null.
            bytes = baos.toByteArray();
        } catch (Exception e) {
            bytes = null;
        } finally {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(isr);
            IoUtils.closeOutput(baos);
        }
        return bytes;
    }

    /**
     * raw deflate 스트림을 풀어 줄 단위로 읽고, 줄바꿈 없이 이어 붙인 문자열의
     * UTF-8 바이트를 돌려준다.
     *
     * @param in 응답 본문을 읽어들일 stream
     * @return 읽은 바이트. 실패 시 null.
     */
    public static byte[] inflateRaw(InputStream in) {
        String str = null;
        InflaterInputStream zis = null;
        BufferedReader br = null;
        byte[] result = null;
        try {
            // nowrap mode reads raw deflate with no zlib header, the format BytePacker.deflate
            // writes.
            zis = new InflaterInputStream(in, new Inflater(true));
            // Text is decoded with the platform default charset and then re-encoded as UTF-8.
            br = new BufferedReader(new InputStreamReader(zis));
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators, so inflated text "a\nb" comes back as the bytes of
            // "ab".
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            result = sb.toString().getBytes("utf-8");
        } catch (Exception e) {
            result = null;
        } finally {
            IoUtils.closeQuietly(null);
            IoUtils.closeInput(zis);
            IoUtils.closeReader(br);
        }

        return result;
    }

    public static byte[] gunzip(InputStream is) {
        int bufferSize = 1024;
        ByteArrayOutputStream baos = null;
        GZIPInputStream gzipInputStream = null;
        byte[] returnByte = null;
        try {
            gzipInputStream = new GZIPInputStream(is);
            // available() here only sets the initial buffer capacity.
            baos = new ByteArrayOutputStream(gzipInputStream.available());
            byte[] buffer = new byte[bufferSize];
            while (true) {
                int length = gzipInputStream.read(buffer, 0, bufferSize);

                if (-1 == length)
                    break;
                baos.write(buffer, 0, length);
            }

            baos.flush();
            returnByte = baos.toByteArray();
        } catch (Exception e) {
        } finally {
            IoUtils.closeInput(gzipInputStream);
            IoUtils.closeOutput(baos);
        }
        return returnByte;
    }

}

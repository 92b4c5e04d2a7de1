/*
 * The order of calls sets the final layout: deflate().prefixLength() gives a two-byte length
 * followed by raw deflate data, while encodeFrame puts a nine-byte header of type, length and
 * CRC32 before the masked bytes. If a write fails, it is passed to logError and data becomes
 * whatever the stream holds at that point.
 */
package app.net;

import app.io.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * byte array 랩퍼. 요청 본문의 압축과 프레이밍을 위한 체이닝 메서드를 제공한다.
 * 각 메서드는 내부 데이터를 변환 결과로 바꾸고 자신을 돌려준다.
 */
public class BytePacker {

    public byte[] data;

    public BytePacker(byte[] data) {
        this.data = data;
    }

    public byte[] toBytes() {
        return data;
    }

    // [type 1바이트][길이 int][CRC32 int][key로 XOR한 데이터] 형식으로 감싼다.
    public BytePacker encodeFrame(int type, int key) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.write(type);
            int length = data.length;
            dos.writeInt(length);
            // The XOR runs in place on the array held in data, so the array given to the
            // constructor is changed too. Only the low 8 bits of key count: key 94 (0x5E) turns
            // 0x01 into 0x5F. The CRC covers the masked bytes.
            for (int i = 0; i < length; i++)
                data[i] = (byte) (data[i] ^ key);

            CRC32 crc = new CRC32();
            crc.update(data);
            dos.writeInt((int) crc.getValue());

            dos.write(data);
            dos.flush();
        } catch (Exception e) {
            logError(e);
        } finally {
            IoUtils.closeOutput(baos);
            IoUtils.closeOutput(dos);
        }

        data = baos.toByteArray();
        return this;
    }

    public BytePacker prefixLength() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // Only the low 16 bits of the length are kept, so 70000 bytes would be recorded as
            // 4464.
            dos.writeShort(0xFFFF & data.length);
            dos.write(data);

            dos.flush();
        } catch (Exception e) {
            logError(e);
        } finally {
            IoUtils.closeOutput(baos);
            IoUtils.closeOutput(dos);
        }
        data = baos.toByteArray();
        return this;
    }

    public BytePacker deflate() {
        // Level 9 with nowrap gives raw deflate with no zlib header or checksum, which is what
        // StreamUtils.inflateRaw reads with Inflater(true).
        Deflater def = new Deflater(9, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(baos, def);
        try {
            dos.write(data);
        } catch (Exception e) {
            logError(e);
        }

        try {
            dos.finish();
            dos.flush();
        } catch (IOException e) {
            logError(e);
        } finally {
            IoUtils.closeOutput(dos);
            IoUtils.closeOutput(baos);
            // Closing the stream does not release a Deflater it was given, so end() frees its
            // native memory here.
            def.end();
        }
        data = baos.toByteArray();
        return this;
    }

    public static void logError(Throwable e) {
    }

}

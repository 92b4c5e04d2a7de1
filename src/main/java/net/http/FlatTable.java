package net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * The body codings push requests may use; only gzip is known.
 */
public abstract class FlatTable {

    public static String getAcceptEncoding() {
        return "gzip";
    }

    /**
     * Any name other than gzip gives a coding that leaves the body unchanged.
     */
    public static FlatTable forEncoding(String encoding) {
        if ("gzip".equalsIgnoreCase(encoding)) {
            return new FlatTable() {
                @Override
                public byte[] compress(byte[] data) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                        gzip.write(data);
                    } catch (IOException e) {
                        return data;
                    }
                    return out.toByteArray();
                }
            };
        }
        return new FlatTable() {
            @Override
            public byte[] compress(byte[] data) {
                return data;
            }
        };
    }

    public abstract byte[] compress(byte[] data);
}

/*
 * Passes every read and skip straight to the wrapped stream and adds each returned count to
 * byteCount.
 */
package app.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// HTTP 응답의 전송 바이트 수를 누적하는 스트림 래퍼.
public class CountingInputStream extends FilterInputStream {
    public long byteCount = 0;
    /**
     * source is the same stream handed to super, so reading it directly gets the same data as
     * FilterInputStream's own forwarding would.
     */
    public InputStream source;

    public CountingInputStream(InputStream in) {
        super(in);
        this.source = in;
    }

    @Override
    public int read() throws IOException {
        int c = source.read();
        byteCount++;
        return c;
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipped bytes count too, so byteCount tracks stream position rather than bytes copied to
        // callers.
        long skipped = source.skip(n);
        byteCount += skipped;
        return skipped;
    }

    @Override
    public int read(byte[] b) throws IOException {
        int n = source.read(b);
        byteCount += (long) n;
        return n;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = source.read(b, off, len);
        byteCount += (long) n;
        return n;
    }

}

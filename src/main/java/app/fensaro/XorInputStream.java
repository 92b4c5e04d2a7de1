/*
 * Reads data that was masked with a single-byte XOR and then compressed as raw deflate. fill pulls
 * up to 512 bytes from the wrapped stream, unmasks them in place and hands them to the Inflater.
 * read(byte[], int, int) keeps inflating, refilling whenever the Inflater asks for input. read()
 * and skip() both go through that bulk read. Checked IOExceptions are rethrown unchecked through
 * sneakyThrow, so the public methods declare none.
 */
package app.fensaro;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipException;

/**
 * XOR-decodes the underlying stream with a single byte key and inflates
 * the result as raw deflate data.
 */
public class XorInputStream extends FilterInputStream {
    /**
     * Inflater used for decompression
     */
    protected final Inflater inflater;
    /**
     * Input buffer for decompression
     */
    protected final byte[] inputBuffer;

    /**
     * Number of bytes that the last fill read into inputBuffer; it is never -1 when passed to
     * setInput, because that case throws first.
     */
    protected int count;
    /**
     * Set only by close, and checked by ensureOpen at each public entry point.
     */
    private boolean closed = false;
    /**
     * Set to true when the Inflater has reached the end of the compressed
     * entry
     */
    private boolean eof = false;
    /**
     * Single byte buffer used for the {@link #read()} method.
     */
    private byte[] singleByte = new byte[1];
    /**
     * Scratch space for skip, so each pass of skip decodes at most 512 bytes.
     */
    private final byte[] skipBuffer = new byte[512];

    private final byte key;

    public XorInputStream(InputStream in, byte key) {
        super(in);

        // With nowrap set to true, the Inflater expects raw deflate with no zlib header or
        // trailing checksum.
        this.inflater = new Inflater(true);

        inputBuffer = new byte[512];
        this.key = key;
    }

    private void ensureOpen() {
        if (closed) {
            throw sneakyThrow(new IOException("Stream closed"));
        }
    }

    @Override
    public int available() {
        ensureOpen();
        // This is a hint, not a byte count: it reports 1 until eof has been set by a read
        // returning -1 or by skip reaching the end.
        return eof ? 0 : 1;
    }

    @Override
    public void close() throws IOException {
        // The guard makes close idempotent, so a second call never ends the Inflater again.
        if (!closed) {
            inflater.end();
            in.close();
            closed = true;
        }
    }

    /**
     * Fills the input buffer with more data to decompress.
     *
     * @throws IOException
     *             if an I/O error occurs.
     */
    protected void fill() {
        try {
            ensureOpen();
            count = in.read(inputBuffer, 0, inputBuffer.length);
            if (count == -1) {
                // The wrapped stream ended before the Inflater finished, so the deflate data is
                // truncated.
                throw new EOFException("Unexpected end of input stream");
            }
            // The Inflater reads straight from inputBuffer, so the bytes are unmasked in place
            // before setInput, and the buffer is refilled only when the Inflater needs more input.
            for (int i = 0 ; i < count ; i++) {
                inputBuffer[i] ^= key;
            }
            inflater.setInput(inputBuffer, 0, count);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read() {
        ensureOpen();
        return (read(singleByte, 0, 1) == -1) ? -1 : singleByte[0] & 0xff;
    }

    @Override
    public long skip(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("skip " + n);
        }
        ensureOpen();
        // Requests above Integer.MAX_VALUE are clamped; skip(1300), for example, reads 512, 512
        // and then 276 bytes.
        int max = (int) Math.min(n, Integer.MAX_VALUE);
        int total = 0;
        while (total < max) {
            int len = max - total;
            if (len > skipBuffer.length) {
                len = skipBuffer.length;
            }
            len = read(skipBuffer, 0, len);
            if (len == -1) {
                eof = true;
                break;
            }
            total += len;
        }
        return total;
    }

    @Override
    public int read(byte[] buffer, int off, int nbytes) {
        ensureOpen();
        if (buffer == null) {
            throw new NullPointerException();
        }
        if ((off < 0) || (nbytes < 0) || (nbytes > buffer.length - off)) {
            throw new IndexOutOfBoundsException();
        }
        if (nbytes == 0) {
            return 0;
        }

        try {
            // Order of checks: any produced bytes are returned first, then a finished stream or
            // one needing a dictionary is reported as end of data, and otherwise more input is
            // fetched before inflate runs again.
            do {
                int bytesRead = inflater.inflate(buffer, off, nbytes);
                if (bytesRead != 0) {
                    return bytesRead;
                }
                if (inflater.finished()) {
                    eof = true;
                    return -1;
                }
                if (inflater.needsDictionary()) {
                    eof = true;
                    return -1;
                }
                if (inflater.needsInput()) {
                    fill();
                }
            } while (true);
        } catch (DataFormatException e) {
            String message = e.getMessage();
            // Corrupt deflate data becomes a ZipException, with a default message when the cause
            // has none.
            throw sneakyThrow(new ZipException((message != null) ? message : "Invalid data format"));
        }
    }

    /**
     * Rethrows a checked exception from methods that do not declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception escapes without a throws
        // clause; the RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}

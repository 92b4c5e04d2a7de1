/*
 * An in-memory OutputStream that keeps bytes in a list of arrays instead of copying everything
 * into one growing array. When the current array fills, a new one at least twice its size is
 * added. count is the total number of bytes written, and flushedBytes is the combined length of
 * the arrays before the current one. count minus flushedBytes is therefore the write position
 * inside currentBuffer. toByteArray joins the arrays into one fresh copy.
 */
package app.io;

import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ExpandableByteStream extends OutputStream {
    private static final byte[] EMPTY_BUF = new byte[0];

    private byte[] currentBuffer;
    // current auto-growing buffer to write bytes
    private final List buffers = new ArrayList();

    // list of all buffers

    private int flushedBytes;

    // number of flushed bytes

    private int currentIndex;

    // index of current byte buffer in #buffers
    private int count;
    // appended bytes count (in total)

    private boolean reuseBuffers = true;

    // enabled reuse of buffers, true by default


    public ExpandableByteStream() {
        this(1024);
    }

    /**
     * Negative sizes throw. The first array gets exactly the requested size, even 0, and a later
     * write then adds a larger array.
     */
    public ExpandableByteStream(int i) {
        if(i < 0) {
            throw new IllegalArgumentException("Negative initial size: " + i);
        } else {
            synchronized(this) {
                this.needNewBuffer(i);
            }
        }
    }


    private void needNewBuffer(int i) {
        byte[] buff2;
        if(this.currentIndex < this.buffers.size() - 1) {
            this.flushedBytes += this.currentBuffer.length;
            ++this.currentIndex;
            this.currentBuffer = (byte[])this.buffers.get(this.currentIndex);
        } else {
            // The first call allocates exactly i. Later calls allocate max(twice the current
            // length, i minus flushedBytes): a full first array of 1024 with a write reaching 5000
            // gives max(2048, 5000) = 5000.
            int k = 0;
            if(this.currentBuffer == null) {
                this.flushedBytes = 0;
                k = i;
            } else {
                k = Math.max(this.currentBuffer.length << 1, i - this.flushedBytes);
                this.flushedBytes += this.currentBuffer.length;
            }

            ++this.currentIndex;
            buff2 = new byte[k];
            this.currentBuffer = buff2;
            this.buffers.add(buff2);
        }

    }

    /**
     * Takes arrays in list order, copying until count bytes are placed, so unused tail capacity is
     * left out. Returns the shared empty array when nothing was written.
     */
    public synchronized byte[] toByteArray() {
        if(this.count == 0) {
            return EMPTY_BUF;
        } else {
            byte[] tmp = new byte[this.count];
            int present = this.count;
            int i = 0;

            for (byte[] array: (List<byte[]>) buffers) {
                int expect = present <= array.length ? present : array.length;
                System.arraycopy(array, 0, tmp, i, expect);
                i += expect;
                present -= expect;
                if (present == 0) {
                    break;
                }
            }

            return tmp;
        }
    }

    public void close() {}

    public String toString() {
        return new String(this.toByteArray(), Charset.defaultCharset());
    }

    public void write(byte[] b, int off, int len) {
        // The final off + len >= 0 test catches int overflow of off + len.
        if(off >= 0 && off <= b.length && len >= 0 && off + len <= b.length && off + len >= 0) {
            if(len != 0) {
                synchronized(this) {
                    int newLimit = this.count + len;
                    int inbufferRemaining = len;
                    int inbufferOffset = off;

                    int dstRemaining;
                    // Each pass fills what fits in currentBuffer from the current position, then
                    // continues at offset 0 of the next array. The source index, off + len minus
                    // the remaining count, walks forward through b.
                    for(inbufferOffset = this.count - this.flushedBytes; inbufferRemaining > 0; inbufferOffset = 0) {
                        dstRemaining = Math.min(inbufferRemaining, this.currentBuffer.length - inbufferOffset);
                        System.arraycopy(b, off + len - inbufferRemaining, this.currentBuffer, inbufferOffset, dstRemaining);
                        inbufferRemaining -= dstRemaining;
                        if(inbufferRemaining > 0) {
                            // Passing the new total lets the next array be sized to hold all
                            // remaining bytes in one allocation.
                            this.needNewBuffer(newLimit);
                        }
                    }

                    this.count = newLimit;
                }
            }
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public synchronized void write(int b) {
        int inbufferPos = this.count - this.flushedBytes;
        int nba = this.count;
        // When the current array is exactly full, a new one is requested for count + 1 bytes
        // before the byte is stored.
        if(inbufferPos == this.currentBuffer.length) {
            ++nba;
            this.needNewBuffer(nba);
            inbufferPos = 0;
        }
        this.currentBuffer[inbufferPos] = (byte)b;
        ++this.count;
    }
}

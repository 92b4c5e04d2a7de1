package app.report;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import app.adinfo.PackageUtils;
import app.core2.ConfigManager;
import app.core2.NetworkException;
import app.exception.BodyBuildException;
import okio.BufferedSink;
import okio.Okio;
import app.io.IoUtils;
import app.fensaro.XorOutputStream;

import okhttp3.MediaType;

/**
 * DeflatedReportBody is an abstract class that implements the logic for preparing and writing the body of a compressed report.
 * It provides utility methods for compressing the body, writing the compressed body to a buffer sink,
 * and getting the media type and size of the body.
 */
public abstract class DeflatedReportBody extends PostReportBody {
    private ByteArrayOutputStream buffer;
    private final String id;
    private final Context context;
    private long bodySize = -1L;
    boolean uploading;

    /**
     * Abstract method to get the byte payload of the body of the report.
     *
     * @return the payload as a byte array.
     */
    protected abstract byte[] getPayload();

    /**
     * Abstract method to get the byte used as XOR key for the compressed payload.
     *
     * @return the key byte.
     */
    public abstract byte getFlagByte();

    /**
     * Abstract method to get the byte representing the type of the report body.
     *
     * @return the type byte.
     */
    public abstract byte getTypeByte();

    /**
     * Returns the context associated with the report.
     *
     * @return the context associated with the report.
     */
    public Context getContext() {
        return context;
    }

    public DeflatedReportBody(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    /**
     * The payload is deflated as raw deflate (nowrap, no zlib header) at best compression, and
     * then XORed with the flag byte. Returns null on any failure.
     */
    private byte[] buildCompressedBody() {
        byte[] payload = getPayload();
        byte flagByte = getFlagByte();
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(new XorOutputStream(baos, flagByte), deflater);
        try {
            dos.write(payload);
            dos.flush();
            // finish() has to run before toByteArray(), or the last deflate block is lost.
            dos.finish();
            return baos.toByteArray();
        } catch (Exception exp) {
        } finally {
            IoUtils.closeQuietly(dos);
            // end() frees the native zlib memory, which closeQuietly does not free for a Deflater
            // passed in from outside.
            deflater.end();
        }
        return null;
    }

    /**
     * Prepares the body of the report by compressing it and storing it in a buffer.
     *
     * @throws IOException if an error occurs while preparing the body.
     */
    @Override
    public void prepareBody() throws IOException {

        if (!shouldCompress()) {
            return;
        }
        // While uploading is set, writeBody() skips the cached buffer and builds fresh bytes, so
        // filling the buffer cannot copy the still-empty buffer into itself.
        uploading = true;
        buffer = new ByteArrayOutputStream();
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(buffer));
        try {
            writeBody(bufferedSink);
        } catch (IOException | RuntimeException e) {
            // Any error leaves a partial buffer, so the buffer is dropped and the error raised again.
            buffer = null;
            uploading = false;
            throw e;
        }
        uploading = false;
        bodySize = buffer.size();
    }

    /**
     * Indicates whether the body should be built in advance into a buffer.
     *
     * @return true if the body should be prepared in advance, false otherwise.
     */
    protected boolean shouldCompress() {
        return false;
    }

    /**
     * Hook for writing data before the type byte.
     *
     * @param bufferedSink the BufferedSink to write to.
     */
    protected void writeHeader(BufferedSink bufferedSink) {

    }

    /**
     * This is -1 until prepareBody() has filled the buffer, so the length is unknown when
     * compression is not done in advance.
     */
    public long getBodySize() {
        return bodySize;
    }

    /**
     * Hook for writing extra data right before the compressed payload.
     *
     * @param bufferedSink the buffered sink to write to.
     */
    protected void writeExtras(BufferedSink bufferedSink) {
    }

    protected boolean hasTrailer() {
        return false;
    }

    protected boolean hasChecksum() {
        return false;
    }

    private void writeAppChecksum(BufferedSink bufferedSink) {
        try {
            Context context = getContext();
            CRC32 crc32 = new CRC32();
            crc32.update(context.getPackageName().getBytes());
            // The CRC32 value is cut to int, and the high bit may make it negative; the same
            // happens to the payload CRC below.
            bufferedSink.writeInt((int) crc32.getValue());
            bufferedSink.writeInt(PackageUtils.getVersionCode(context));
        } catch (IOException e) {
        }
    }

    /**
     * Returns the media type of the report body.
     *
     * @return the media type of the report body.
     */
    @Override
    public MediaType getMediaType() {
        return MediaType.parse("application/octet-stream");
    }


    /**
     * Writes the body of the report to the given BufferedSink.
     * If a prepared buffer exists and no preparation is running, the buffer is copied to the sink.
     * Otherwise the header, type, optional zero byte, length, CRC32, optional app checksum,
     * extras and compressed payload are written to the sink.
     *
     * @param bufferedSink the BufferedSink to write to.
     * @throws IOException if there is an error writing to the sink.
     */
    @Override
    public void writeBody(BufferedSink bufferedSink) throws IOException {

        ByteArrayOutputStream buffer;
        if (!uploading && (buffer = this.buffer) != null) {
            buffer.writeTo(bufferedSink.outputStream());
            return;
        }
        byte[] bytes = buildCompressedBody();

        if (bytes == null) {
            throw new BodyBuildException("buildBody is null");
        }

        // The CRC is computed over the deflated and XORed bytes, not over the plain payload.
        CRC32 crc32 = new CRC32();
        crc32.update(bytes);
        int value = (int) crc32.getValue();

        writeHeader(bufferedSink);

        bufferedSink.writeByte(getTypeByte());
        if (hasTrailer()) bufferedSink.writeByte(0x00);

        bufferedSink.writeInt(bytes.length);
        bufferedSink.writeInt(value);

        if (hasChecksum()) writeAppChecksum(bufferedSink);

        writeExtras(bufferedSink);
        bufferedSink.write(bytes);
        // The callback runs after the payload is written but before the flush, so at that point
        // the data may still sit in the sink.
        bufferedSink.emitCompleteSegments();
        ConfigManager callback = getCallback();
        if (callback != null) {
            callback.onComplete();
        }
        bufferedSink.flush();
    }

    /**
     * Returns the body ID of the report.
     *
     * @return the body ID of the report.
     */
    @Override
    public String getBodyId() {
        return id;
    }


}

/*
 * Reads a framed binary body from a successful response and hands its payload to a subclass
 * decoder. The frame is a type byte that must match the config, a length, a CRC32 of the payload,
 * then the payload, which is XOR-decoded with the config's flag byte before decode runs. Rejected
 * frames give -3 and failed HTTP responses give -2, and a fully read payload stores a transfer
 * rate for the request URL.
 */
package org.galsatia.parser;

import util.IoUtils;
import okio.BufferedSource;

import android.content.Context;

import app.core2.ApiResult;
import app.report.DeflatedReportBody;
import app.stats.AppInfo;
import app.telemetry2.SessionRateStore;
import app.fensaro.XorInputStream;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;

import okhttp3.Response;

public abstract class FlatBufferParser extends BaseParser {

    @SuppressWarnings("unused")
    private String tag;
    private Context context;

    public FlatBufferParser(Context context) {
        this.context = context;
    }

    @Override
    public final ApiResult parse(Response response) {
        // Unsuccessful responses are never read.
        return response.isSuccessful() ? parseResponse(response) : new ApiResult(-2, response.code());
    }

    @Override
    protected void setTag(String id) {
        this.tag = "Zeus.FlatBufferParser." + id;
    }

    protected final Context getContext() {
        return context;
    }

    protected abstract Object decode(ByteBuffer data) throws IOException;

    /**
     * Runs before the type byte is read, letting subclasses consume any prefix.
     */
    protected void onBeforeRead(BufferedSource bufferedSource) throws EOFException {}

    private ApiResult parseResponse(Response response) {
        ApiResult apiResult = new ApiResult(-3, response.code());
        BufferedSource bufferedSource = response.body().source();

        try {
            onBeforeRead(bufferedSource);
            byte typeCode = bufferedSource.readByte();
            // Needs setConfig to have been called with a DeflatedReportBody first; otherwise the
            // exception leaves the -3 result.
            DeflatedReportBody config = (DeflatedReportBody) getConfig();
            if (typeCode != config.getTypeByte()) return apiResult;
            int length = bufferedSource.readInt();
            long crcValue = bufferedSource.readInt();
            if (length < 0) return apiResult;
            byte[] byteArray = bufferedSource.readByteArray(length);

            // Header is 9 bytes: type byte, length and checksum
            int dataLength = length + 9;
            // Bytes per millisecond since the response arrived: 991 payload bytes (1000 framed)
            // over 250 ms gives 4, and max avoids dividing by zero.
            int currentTimeMillis = (int) (dataLength * 1.0f / Math.max(System.currentTimeMillis() - response.receivedResponseAtMillis(), 1));
            // Saved before the checksum check, so corrupt frames also record a rate.
            SessionRateStore.saveRate(config.getContext(), config.buildUrl().toString(), currentTimeMillis);
            CRC32 crc32 = new CRC32();
            crc32.update(byteArray);
            if ((int) crc32.getValue() != crcValue) {
                return apiResult;
            }
            apiResult = parseBytes(byteArray);
            // Replaces whatever status parseBytes set with the actual HTTP code.
            apiResult.statusCode = response.code();
        } catch (Exception e) {
            if (System.currentTimeMillis() - AppInfo.getLaunchTime() <= 20_000L || bufferedSource == null) {
                return apiResult;
            }
        } finally {
            // The source is only closed once 20 seconds have passed since launch
            if (System.currentTimeMillis() - AppInfo.getLaunchTime() > 20_000L && bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (IOException ignore) {}
            }
        }
        return apiResult;
    }

    private ApiResult parseBytes(byte[] byteArray) {
        ApiResult apiResult;
        byte xorValue = ((DeflatedReportBody) getConfig()).getFlagByte();
        // The payload goes through XorInputStream keyed by the config's flag byte, then is read
        // fully for decode.
        XorInputStream xorInputStream = new XorInputStream(new ByteArrayInputStream(byteArray), xorValue);
        try {
            byte[] decoded = IoUtils.toByteArray(xorInputStream);
            ByteBuffer data = ByteBuffer.wrap(decoded);
            Object nextResult = decode(data);
            // A null decode result fails with -3, and a thrown exception gives -3 with status 200
            // and the exception attached.
            if (nextResult != null) {
                apiResult = new ApiResult(nextResult);
                return apiResult;
            }
            return new ApiResult(-3);
        } catch (Exception e) {
            apiResult = new ApiResult(-3, 200, e);
            return apiResult;
        } finally {
            try {
                xorInputStream.close();
            } catch (IOException ignore) {}
        }
    }

}

/*
 * Helpers for encoding operator data into a binary buffer, reading a versioned cache file, tagging
 * URLs with package and version data, and resolving a network interface name. encodeToBytes and
 * toByteArray both copy the written bytes out of a BinaryWriter, starting at its buffer position
 * and taking size() bytes. buildUrl sends the CRC32 of the package name rather than the name
 * itself.
 */
package app.telemetry2;

import app.report.ByteChunk;

import android.content.Context;
import android.provider.Settings;

import app.adinfo.MccCountry;
import app.adinfo.PackageUtils;

import app.codec.PacketWriter;

import app.io.IoUtils;

import app.buffer.BinaryWriter;

import app.report.LocalAddressReportBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.CRC32;

public abstract class DeviceUtils {
    /**
     * Serializes the cached network and SIM operator strings into a fresh BinaryWriter and returns
     * just the written bytes.
     */
    public static byte[] encodeToBytes(LocalAddressReportBody report) {
        report.getContext();
        BinaryWriter binaryWriter = new BinaryWriter(0);
        String networkOperator = MccCountry.cachedNetworkOperator();
        String simOperator = MccCountry.cachedSimOperator();
        // Java evaluates arguments left to right, so both strings are written into the buffer
        // before PacketWriter.writeAndRead receives their offsets. A null operator yields offset
        // 0.
        binaryWriter.finish(PacketWriter.writeAndRead(binaryWriter, 0, 0, DeviceUtils.stringOffset(binaryWriter, networkOperator), DeviceUtils.stringOffset(binaryWriter, simOperator)));
        ByteBuffer byteBuffer = binaryWriter.getBuffer();
        int size = binaryWriter.size();
        byte[] result = new byte[size];
        // The written data starts at the buffer position, so only size bytes from there are
        // copied, which detaches the result from the writer's backing array.
        System.arraycopy(byteBuffer.array(), byteBuffer.position(), result, 0, size);
        return result;
    }

    /**
     * Returns null instead of throwing if the settings lookup fails.
     */
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(),
                    new String(new byte[]{97, 110, 100, 114, 111, 105, 100, 95, 105, 100}, Charset.defaultCharset()));
        }
        catch (Exception exception) {
            return null;
        }
    }

    /**
     * Returns a ByteChunk only when the stored version is strictly greater than the caller's. For
     * example, caller 3 with a stored 5 reads the file, while a stored 3 returns null. Any
     * IOException, including a missing file, also returns null, and both streams are closed on
     * every path.
     */
    public static ByteChunk readCachedFile(Context context, String fileName, byte version) {
        InputStream in = null;
        ByteArrayOutputStream outputStream = null;
        try {
            in = context.openFileInput(fileName);
            outputStream = new ByteArrayOutputStream();
            if (in == null) {
                return null;
            }
            // the first byte holds the version of the cached data
            byte fileVersion = (byte) in.read();
            if (version >= fileVersion) {
                return null;
            }
            byte[] bytes = new byte[1024];
            // Copies the rest of the stream in 1024-byte reads until read returns a negative count
            // at end of stream.
            while (true) {
                int rc = in.read(bytes);
                if (rc < 0) break;
                outputStream.write(bytes, 0, rc);
            }
            byte[] cachedBytes = outputStream.toByteArray();
            return new ByteChunk(fileVersion, cachedBytes);
        }
        catch (IOException exception) {
            return null;
        }
        finally {
            IoUtils.closeInput(in);
            IoUtils.closeOutput(outputStream);
        }
    }

    /**
     * Returns 0 for a null value, so absent strings are encoded as offset 0 and nothing is
     * written.
     */
    public static int stringOffset(BinaryWriter writer, String value) {
        return value == null ? 0 : writer.writeString(value);
    }

    /**
     * Appends p (the CRC32 of the package name, an unsigned 32-bit value printed in decimal) and v
     * (the version code) as query parameters. The joiner depends on where the first '?' sits.
     */
    public static String buildUrl(Context context, String url) {
        String pkgName = context.getPackageName();
        int versionCode = PackageUtils.getVersionCode(context);
        CRC32 crc32 = new CRC32();
        crc32.update(pkgName.getBytes());
        int queryPos = url.indexOf(63);
        // For example, "a?" becomes "a?p=..&v=..", "a?x=1" becomes "a?x=1&p=..&v=..", and "a"
        // becomes "a?p=..&v=..".
        if (queryPos == url.length() - 1) {
            url = String.format(Locale.US, "%sp=%d&v=%d", url, crc32.getValue(), versionCode);
        } else if (queryPos > 0) {
            url = String.format(Locale.US, "%s&p=%d&v=%d", url, crc32.getValue(), versionCode);
        } else {
            url = String.format(Locale.US, "%s?p=%d&v=%d", url, crc32.getValue(), versionCode);
        }
        return url;
    }

    /**
     * Returns the display name of the first network interface holding an address equal to
     * inetAddr. Returns null when none matches or any exception occurs.
     */
    public static String getInterfaceName(InetAddress inetAddr) {
        try {
            NetworkInterface iface;
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            do {
                if (!ifaces.hasMoreElements()) return null;
                iface = ifaces.nextElement();
                Enumeration<InetAddress> addrs = iface.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    if (!inetAddr.equals(addrs.nextElement())) continue;
                    return iface.getDisplayName();
                }
            } while (true);
        }
        catch (Exception exception) {
            return null;
        }
    }

    /**
     * Returns a copy of exactly the bytes the writer has produced, taken from its buffer position
     * for size() bytes.
     */
    public static byte[] toByteArray(BinaryWriter tCWriter) {
        ByteBuffer bb = tCWriter.getBuffer();
        byte[] src = bb.array();
        int offset = bb.position();
        int size = tCWriter.size();
        byte[] result = new byte[size];
        System.arraycopy(src, offset, result, 0, size);
        return result;
    }
}

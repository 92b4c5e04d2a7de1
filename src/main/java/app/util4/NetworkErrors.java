/*
 * Turns an IOException into a negative integer code by testing its type against a fixed list with
 * instanceof. The first matching test decides the result. A subclass of a listed type gets that
 * type's code. Anything unmatched gets -2. The codes are not contiguous.
 */
package app.util4;

import java.io.CharConversionException;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.NotActiveException;
import java.io.NotSerializableException;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.io.SyncFailedException;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.io.WriteAbortedException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileLockInterruptionException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.InvalidPropertiesFormatException;
import java.util.zip.ZipException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

public abstract class NetworkErrors {

    /**
     * A null argument fails every instanceof test and yields -2. Examples of subclasses:
     * ClosedByInterruptException, a ClosedChannelException subclass, gets -24, and JarException, a
     * ZipException subclass, gets -54. No listed type extends an earlier one, so the order does
     * not change any result now. Inserting a common superclass such as SocketException above its
     * subclasses would capture them.
     */
    public static int toErrorCode(IOException ex) {
        if (ex instanceof CharConversionException)
            return -20;
        if (ex instanceof MalformedInputException)
            return -21;
        if (ex instanceof UnmappableCharacterException)
            return -22;
        if (ex instanceof ClosedChannelException)
            return -24;
        if (ex instanceof EOFException)
            return -26;
        if (ex instanceof FileLockInterruptionException)
            return -27;
        if (ex instanceof FileNotFoundException)
            return -28;
        if (ex instanceof HttpRetryException)
            return -29;
        // Only this subclass of InterruptedIOException is listed, so other interrupted-I/O errors
        // get -2.
        if (ex instanceof SocketTimeoutException)
            return -8;
        if (ex instanceof InvalidPropertiesFormatException)
            return -30;
        if (ex instanceof MalformedURLException)
            return -3;
        // These five, together with OptionalDataException and StreamCorruptedException, are
        // separate ObjectStreamException subclasses.
        if (ex instanceof InvalidClassException)
            return -33;
        if (ex instanceof InvalidObjectException)
            return -34;
        if (ex instanceof NotActiveException)
            return -35;
        if (ex instanceof NotSerializableException)
            return -36;
        if (ex instanceof OptionalDataException)
            return -37;
        if (ex instanceof StreamCorruptedException)
            return -38;
        if (ex instanceof WriteAbortedException)
            return -39;
        if (ex instanceof ProtocolException)
            return -40;
        // The four SSL types are siblings under SSLException. A plain SSLException matches none of
        // them and yields -2.
        if (ex instanceof SSLHandshakeException)
            return -41;
        if (ex instanceof SSLKeyException)
            return -42;
        if (ex instanceof SSLPeerUnverifiedException)
            return -43;
        if (ex instanceof SSLProtocolException)
            return -44;
        // These four are SocketException subclasses. A plain SocketException yields -2.
        if (ex instanceof BindException)
            return -45;
        if (ex instanceof ConnectException)
            return -46;
        if (ex instanceof NoRouteToHostException)
            return -47;
        if (ex instanceof PortUnreachableException)
            return -48;
        if (ex instanceof SyncFailedException)
            return -49;
        if (ex instanceof UTFDataFormatException)
            return -50;
        if (ex instanceof UnknownHostException)
            return -51;
        if (ex instanceof UnknownServiceException)
            return -52;
        if (ex instanceof UnsupportedEncodingException)
            return -53;
        if (ex instanceof ZipException)
            return -54;

        //if none of the types above matches

        return -2;
    }

}

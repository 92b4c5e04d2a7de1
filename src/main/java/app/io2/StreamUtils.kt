package app.io2

import java.io.InputStream
import java.io.OutputStream

/**
 * Read this stream to the [output] stream.
 *
 * @param bufferSize Size of the buffer.
 * @return The number of bytes written to [output] stream.
 */
fun InputStream.copyTo(output: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {

    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    // read returns -1 only at end of stream. A read of 0 bytes writes nothing and the loop
    // continues.
    var bytes = this@copyTo.read(buffer)
    while (bytes >= 0) {
        output.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = this@copyTo.read(buffer)
    }
    // Total is a Long, so streams over 2 GB are counted without overflow. Neither stream is closed
    // here.
    return bytesCopied
}

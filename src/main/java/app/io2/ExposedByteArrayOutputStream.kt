/*
 * Subclass of ByteArrayOutputStream that exposes its internal buffer without copying it.
 */
package app.io2

import java.io.ByteArrayOutputStream

internal class ExposedByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
    val buffer: ByteArray
        get() = buf
}

/*
 * Gives direct access to the internal array of a ByteArrayOutputStream; only its first size()
 * bytes hold written data.
 */
package app.files

import java.io.ByteArrayOutputStream

internal class ExposedBufferStream(size: Int) : ByteArrayOutputStream(size) {
    val buffer: ByteArray get() = buf
}

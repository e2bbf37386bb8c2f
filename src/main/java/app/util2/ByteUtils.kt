/*
 * Collects byte-level helpers for Opus header and packet timing, timestamp offsets, SQLite change
 * counts, string encoding and range-checked byte narrowing. buildHeaderPackets returns the header
 * plus two 8-byte native-order longs: pre-skip and a fixed 80 ms delay, both in nanoseconds.
 */
package app.util2

import org.apache.http.util.Args
import com.google.common.base.Preconditions as Checks
import app.media.FeatureFlags
import app.permissions.PermissionResultHandler
import androidx.sqlite.SQLiteConnection as SqlDatabase
import org.apache.http.util.TextUtils as StringChecks
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

object ByteUtils : PermissionResultHandler {
    private const val NANOS_PER_SECOND = 1000000000L
    private const val TARGET_SAMPLE_RATE = 48000
    @JvmField
    var instance: PacketConfig? = null

    fun buildHeaderPackets(header: ByteArray): ArrayList<ByteArray> {
        // Bytes 10 and 11 form an unsigned little-endian 16-bit count, so header needs at least 12
        // bytes; 0x38, 0x01 gives 312.
        val preSkipSamples = (header[10].toUByte().toInt() or (header[11].toUByte().toInt() shl 8))
        val inputSampleRate = TARGET_SAMPLE_RATE

        // At 48000 Hz, 312 samples give 312 × 1000000000 / 48000 = 6500000 ns, computed in Long.
        val preSkipNanos = preSkipSamples * NANOS_PER_SECOND / inputSampleRate
        var handlerDelayNanos = 80 * NANOS_PER_SECOND / 1000

        val preSkipBuffer = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
            .putLong(preSkipNanos)

        val handlerDelayBuffer = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
            .putLong(handlerDelayNanos)

        return arrayListOf(header, preSkipBuffer.array(), handlerDelayBuffer.array())
    }

    // Frame count from the TOC code, times the frame duration in microseconds
    fun opusPacketDuration(toc: Byte, secondByte: Byte): Long {
        val fullTocByte = toc.toInt() and 0xFF
        val packetCode = fullTocByte and 3
        // Code 0 holds one frame, codes 1 and 2 two, and code 3 takes the count from the low six
        // bits of secondByte.
        val frames = when (packetCode) {
            0 -> 1
            1, 2 -> 2
            else -> secondByte.toInt() and 0x3F
        }
        val configCode = fullTocByte shr 3
        val stereo = (configCode and 3)
        // Example: toc 0x78 has config code 15, giving 10000 shl 1 = 20000 µs, and packet code 0
        // means one frame, so 20000 µs total.
        val frameDurationUs = if (configCode >= 16) {
            2500 shl stereo
        } else if (configCode >= 12) {
            10000 shl (configCode and 1)
        } else {
            when (stereo) {
                3 -> 60000
                else -> 10000 shl stereo
            }
        }
        return frames * frameDurationUs.toLong()
    }

    fun scaleTimestamp(
        currentTs: Long, ogTsNanos: Long, ogTsMicros: Long, timescale: Int
    ): Long {
        val micros: Long = FeatureFlags.scale(ogTsNanos - ogTsMicros, 1000000L, timescale)
        return currentTs + micros
    }

    fun getChangesCount(connection: SqlDatabase): Int {
        // changes() counts rows modified by the latest INSERT, UPDATE or DELETE on this
        // connection; use closes the statement.
        connection.prepare("SELECT changes()").use { statement ->
            statement.step()
            return statement.getLong(0).toInt()
        }
    }

    fun getBytesWithCharset(string: String, charset: String?): ByteArray {
        Args.notNull(string, "Input")
        if (charset == null) {
            throw IllegalArgumentException("Charset may not be null")
        }
        require(!StringChecks.isEmpty(charset)) { "Charset may not be empty" }
        return try {
            (string as java.lang.String).getBytes(charset)
        } catch (e: UnsupportedEncodingException) {
            // An unsupported charset name does not throw; the platform default charset is used
            // instead.
            string.toByteArray(Charset.defaultCharset())
        }
    }

    fun Long.toByteChecked(): Byte {
        // Only 0 through 255 pass, since negatives shift to -1; 255 becomes the byte -1.
        Checks.checkArgument(this shr 8 == 0L, "out of range: %s", this)
        return this.toInt().toByte()
    }
}

package app.iconpack

import android.content.Context
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The context an icon pack loads its drawables with, and the compiled (binary XML) vector
 * drawable that [IconPack.resolveDrawables] wraps around an icon's path data: [head] runs up to
 * the path string, the last entry of the string pool; [tail] follows it (resource map, then
 * <vector height width viewportWidth viewportHeight><path fillColor pathData/></vector>). The
 * viewport width and height values sit at tail offsets 124 and 144; the file and string-pool
 * sizes (offsets 4 and 12) and the path string are filled in per icon.
 */
class ContextHolder(val context: Context) {

    companion object {
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"

        /** Attribute names of the pool, in resource-map order, with their android attr ids. */
        private val ATTRS = listOf(
            "height" to android.R.attr.height,
            "width" to android.R.attr.width,
            "viewportWidth" to android.R.attr.viewportWidth,
            "viewportHeight" to android.R.attr.viewportHeight,
            "fillColor" to android.R.attr.fillColor,
            "pathData" to android.R.attr.pathData,
        )
        private const val STR_VECTOR = 6
        private const val STR_PATH = 7
        private const val STR_NS = 8
        private const val STR_PATH_DATA = 9
        private const val STRING_COUNT = 10

        private const val TYPE_STRING = 0x03
        private const val TYPE_FLOAT = 0x04
        private const val TYPE_DIMENSION = 0x05
        private const val TYPE_INT_COLOR_ARGB8 = 0x1c

        /** 24dp as a complex dimension value (mantissa 24, radix 23p0, unit dip). */
        private const val SIZE_24DP = (24 shl 8) or 1

        @JvmField
        val head: IntArray = buildHead()

        @JvmField
        val tail: IntArray = buildTail()

        private fun utf8Entry(text: String): ByteArray {
            val bytes = text.toByteArray(Charsets.UTF_8)
            return byteArrayOf(bytes.size.toByte(), bytes.size.toByte()) + bytes + byteArrayOf(0)
        }

        private fun buildHead(): IntArray {
            val strings = ATTRS.map { it.first } + listOf("vector", "path", ANDROID_NS)
            val entries = strings.map { utf8Entry(it) }
            val offsetsSize = STRING_COUNT * 4
            val dataSize = entries.sumOf { it.size }
            val buffer = ByteBuffer.allocate(8 + 28 + offsetsSize + dataSize).order(ByteOrder.LITTLE_ENDIAN)
            // XML tree header; its total size is set per icon.
            buffer.putShort(0x0003).putShort(8).putInt(0)
            // String pool header (UTF-8); its size is set per icon.
            buffer.putShort(0x0001).putShort(28).putInt(0)
            buffer.putInt(STRING_COUNT).putInt(0).putInt(0x100).putInt(28 + offsetsSize).putInt(0)
            var offset = 0
            for (entry in entries) {
                buffer.putInt(offset)
                offset += entry.size
            }
            // The path string comes last, right after the fixed strings.
            buffer.putInt(offset)
            for (entry in entries) buffer.put(entry)
            return buffer.array().map { it.toInt() and 0xFF }.toIntArray()
        }

        private fun ByteBuffer.attribute(name: Int, type: Int, data: Int, raw: Int = -1) {
            putInt(STR_NS).putInt(name).putInt(raw)
            putShort(8).put(0).put(type.toByte()).putInt(data)
        }

        private fun ByteBuffer.startElement(name: Int, attributeCount: Int) {
            putShort(0x0102).putShort(16).putInt(36 + 20 * attributeCount).putInt(1).putInt(-1)
            putInt(-1).putInt(name).putShort(20).putShort(20).putShort(attributeCount.toShort())
            putShort(0).putShort(0).putShort(0)
        }

        private fun ByteBuffer.endElement(name: Int) {
            putShort(0x0103).putShort(16).putInt(24).putInt(1).putInt(-1)
            putInt(-1).putInt(name)
        }

        private fun buildTail(): IntArray {
            val buffer = ByteBuffer.allocate(272).order(ByteOrder.LITTLE_ENDIAN)
            buffer.putShort(0x0180).putShort(8).putInt(8 + 4 * ATTRS.size)
            for ((_, id) in ATTRS) buffer.putInt(id)
            buffer.startElement(STR_VECTOR, 4)
            buffer.attribute(0, TYPE_DIMENSION, SIZE_24DP)
            buffer.attribute(1, TYPE_DIMENSION, SIZE_24DP)
            buffer.attribute(2, TYPE_FLOAT, java.lang.Float.floatToRawIntBits(24f))
            buffer.attribute(3, TYPE_FLOAT, java.lang.Float.floatToRawIntBits(24f))
            buffer.startElement(STR_PATH, 2)
            buffer.attribute(4, TYPE_INT_COLOR_ARGB8, 0xFF000000.toInt())
            buffer.attribute(5, TYPE_STRING, STR_PATH_DATA, STR_PATH_DATA)
            buffer.endElement(STR_PATH)
            buffer.endElement(STR_VECTOR)
            check(buffer.position() == 272)
            return buffer.array().map { it.toInt() and 0xFF }.toIntArray()
        }
    }
}

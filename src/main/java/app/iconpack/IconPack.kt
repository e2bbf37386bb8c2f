/*
 * Holds one layer of an icon pack: icons, categories and tags keyed by id or name, plus an
 * optional parent that supplies anything this layer lacks. Lookups check this layer's own map
 * first and then recurse up the parent chain, so a child entry hides a parent entry with the same
 * key. resolveDrawables fills in missing drawables for the merged icon set. It loads each one from
 * a resource id, or builds a compiled vector XML buffer around the icon's path string and parses
 * it reflectively.
 */
package app.iconpack

import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import app.iconpack.model.Category
import app.iconpack.model.Icon
import app.iconpack.model.Tag
import app.text.TextEncodings
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedHashMap
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

class IconPack(
    @JvmField val parent: IconPack? = null,
    @JvmField val locales: List<Locale> = emptyList(),
    @JvmField val version: Int = 0
) {
    val icons: LinkedHashMap<Int, Icon> = LinkedHashMap()
    val categories: LinkedHashMap<Int, Category> = LinkedHashMap()
    val tags: LinkedHashMap<String, Tag> = LinkedHashMap()

    /**
     * Only the first entry seen for each id is kept, so child icons win. The list starts with this
     * pack's icons, followed by ids that only ancestors have.
     */
    fun getAllIcons(): ArrayList<Icon> {
        val map = LinkedHashMap<Int, Icon>()
        var current: IconPack? = this
        while (current != null) {
            for ((k, v) in current.icons) {
                if (!map.containsKey(k)) {
                    map[k] = v
                }
            }
            current = current.parent
        }
        return ArrayList(map.values)
    }

    fun findCategory(id: Int): Category? {
        return categories[id] ?: parent?.findCategory(id)
    }

    fun findIcon(id: Int): Icon? {
        return icons[id] ?: parent?.findIcon(id)
    }

    fun findTag(name: String): Tag? {
        return tags[name] ?: parent?.findTag(name)
    }

    /**
     * Icons that already have a drawable are skipped, so a repeated call retries only the icons
     * still lacking one.
     */
    fun resolveDrawables(contextHolder: ContextHolder) {
        val context = contextHolder.context

        for (icon in getAllIcons()) {
            if (icon.drawable != null) continue

            val resId = icon.resId
            icon.drawable = if (resId != null) {
                ResourcesCompat.getDrawable(context.resources, resId, null)
            } else {
                // Build a binary vector drawable XML around the icon's path string.
                val glyphBytes = icon.name.toByteArray(TextEncodings.CHARSET)

                // length covers the length prefix (two or four bytes), the string and its trailing
                // zero: a 100-byte name gives 103 and a 300-byte name gives 305.
                val length = if (glyphBytes.size > 127) glyphBytes.size + 5 else glyphBytes.size + 3
                val head = ContextHolder.head
                val tail = ContextHolder.tail

                // padding aligned to 4 bytes
                val pad = (4 - (210 + length) % 4) % 4

                // For length 103, 210 + 103 = 313 needs a pad of 3, so the buffer is 588 bytes and
                // the int at offset 12 becomes 308.
                val vectorFile = ByteBuffer.allocate(210 + length + pad + 272)
                vectorFile.order(ByteOrder.LITTLE_ENDIAN)

                // Write head
                for (i in 0 until 210) vectorFile.put(head[i].toByte())

                // Update 32-bit int at 4 to filesize
                vectorFile.position(4)
                vectorFile.putInt(vectorFile.capacity())

                // Update 32-bit int at 12 from the head and string lengths
                vectorFile.position(12)
                vectorFile.putInt(202 + length + pad)

                // Write the path string, prefixed by its length
                vectorFile.position(210)
                if (glyphBytes.size > 127) {
                    // For a 300-byte name, high is (0x8000 | 0x100) >>> 8 = 0x81 and low is 44.
                    val high = (0x8000 or (glyphBytes.size and 0xFF00)) ushr 8
                    vectorFile.put(high.toByte())
                    val low = glyphBytes.size and 0xFF
                    vectorFile.put(low.toByte())
                    // Write twice
                    vectorFile.put(high.toByte())
                    vectorFile.put(low.toByte())
                } else {
                    vectorFile.put(glyphBytes.size.toByte())
                    vectorFile.put(glyphBytes.size.toByte())
                }
                vectorFile.put(glyphBytes as ByteArray)
                vectorFile.put(0.toByte())

                // Write the padding
                if (pad > 0) {
                    vectorFile.put(ByteArray(pad))
                }

                // Write tail with width & height
                val offsetTail = vectorFile.position()
                for (i in 0 until 272) vectorFile.put(tail[i].toByte())
                // The raw float bits of width and height overwrite the copied tail at those two
                // fixed offsets.
                vectorFile.putInt(offsetTail + 124, java.lang.Float.floatToRawIntBits(icon.width))
                vectorFile.putInt(offsetTail + 144, java.lang.Float.floatToRawIntBits(icon.height))

                // Parse the binary XML through the hidden android.content.res.XmlBlock class
                try {
                    // Try to load android.content.res.XmlBlock reflectively
                    val xmlBlockClass = Class.forName("android.content.res.XmlBlock")
                    val ctor = xmlBlockClass.getConstructor(ByteArray::class.java)
                    val newParserMethod = xmlBlockClass.getDeclaredMethod("newParser")
                    val closeMethod = xmlBlockClass.getDeclaredMethod("close")
                    closeMethod.isAccessible = true

                    // Make accessible
                    ctor.isAccessible = true
                    newParserMethod.isAccessible = true

                    // The backing array is exactly the allocated capacity. The parser is closed
                    // before the block, and the block is closed even if parsing throws.
                    val newBlock = ctor.newInstance(vectorFile.array())
                    try {
                        val xmlParser = newParserMethod.invoke(newBlock) as XmlPullParser
                        try {
                            Drawable.createFromXml(context.resources, xmlParser)
                        } finally {
                            (xmlParser as? XmlResourceParser)?.close()
                        }
                    } finally {
                        closeMethod.invoke(newBlock)
                    }
                } catch (ex: Exception) {
                    // Any failure, such as a missing class or method, skips the assignment, so
                    // this icon's drawable stays null.
                    Log.e("a", "Could not create vector drawable for icon ID ${icon.id}.", ex)
                    continue
                }
            }
        }
    }

    override fun toString(): String {
        return "IconPack(${icons.size} icons, ${categories.size} categories, ${tags.size} tags, locales=$locales, parent=$parent)"
    }
}

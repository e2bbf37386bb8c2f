package docmodel

import java.util.TreeMap

/** A document's key: its slash-separated path; keys order by path. */
data class DocumentId(val path: String) : Comparable<DocumentId> {
    /** The collection the document sits in (the path segment before the document's id). */
    val collectionGroup: String
        get() = path.split('/').let { if (it.size >= 2) it[it.size - 2] else "" }

    override fun compareTo(other: DocumentId): Int = path.compareTo(other.path)

    override fun toString(): String = path
}

/** A stored document: its key, when it was last read from the backend, and its fields. */
interface StoredDocument {
    val key: DocumentId
    /** Read time in microseconds; 0 for a document never read. */
    val readTime: Long
    val data: Map<String, Any?>
    val isValidDocument: Boolean
}

/** A document whose state can change as remote reads and local mutations apply to it. */
class WritableDocument private constructor(
    override val key: DocumentId,
    override var readTime: Long,
    override var data: Map<String, Any?>,
    private var valid: Boolean
) : StoredDocument {
    override val isValidDocument: Boolean get() = valid

    fun convertToFoundDocument(readTime: Long, data: Map<String, Any?>): WritableDocument {
        this.readTime = readTime
        this.data = data
        valid = true
        return this
    }

    companion object {
        /** A placeholder for a key with no known state; it never reads as a valid document. */
        @JvmStatic
        fun newInvalidDocument(key: DocumentId): WritableDocument = WritableDocument(key, 0L, emptyMap(), false)

        @JvmStatic
        fun newFoundDocument(key: DocumentId, readTime: Long, data: Map<String, Any?>): WritableDocument =
            WritableDocument(key, readTime, data, true)
    }
}

/** An immutable map of documents sorted by key; [insert] returns a new map. */
class DocumentMaps private constructor(private val map: TreeMap<DocumentId, StoredDocument>) :
    Iterable<Map.Entry<DocumentId, StoredDocument>> {

    fun insert(key: DocumentId, document: StoredDocument): DocumentMaps =
        DocumentMaps(TreeMap(map).apply { put(key, document) })

    operator fun get(key: DocumentId): StoredDocument? = map[key]

    fun size(): Int = map.size

    override fun iterator(): Iterator<Map.Entry<DocumentId, StoredDocument>> = map.entries.iterator()

    companion object {
        @JvmField
        val EMPTY = DocumentMaps(TreeMap())
    }
}

/**
 * How far an index has read: documents are ordered by read time, then key; [largestBatchId] is the
 * newest local mutation batch already indexed.
 */
data class OffsetValue(val readTime: Long, val documentKey: DocumentId, val largestBatchId: Int) :
    Comparable<OffsetValue> {
    override fun compareTo(other: OffsetValue): Int {
        var cmp = readTime.compareTo(other.readTime)
        if (cmp != 0) return cmp
        cmp = documentKey.compareTo(other.documentKey)
        if (cmp != 0) return cmp
        return largestBatchId.compareTo(other.largestBatchId)
    }

    companion object {
        /** Before every document: nothing indexed yet. */
        @JvmField
        val NONE = OffsetValue(0L, DocumentId(""), -1)
    }
}

/** A field index of a collection group; [Offset] builds the offsets the index keeps. */
class FieldIndexSpec(val collectionGroup: String, val fields: List<String>) {
    object Offset {
        /** The offset just at [document]: its read time and key, with no mutation batch. */
        @JvmStatic
        fun fromDocument(document: StoredDocument): OffsetValue = OffsetValue(document.readTime, document.key, -1)
    }
}

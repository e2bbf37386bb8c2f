package mutations

import docmodel.DocumentId
import docmodel.StoredDocument
import docmodel.WritableDocument

/** A local change to one document, waiting in a mutation batch. */
abstract class Mutation(val key: DocumentId) {
    /** Applies the change to [document] (a copy of its fields is written back). */
    abstract fun applyTo(document: WritableDocument)
}

/** Replaces the whole document with [value]. */
class FullMutation(key: DocumentId, val value: Map<String, Any?>) : Mutation(key) {
    override fun applyTo(document: WritableDocument) {
        document.convertToFoundDocument(document.readTime, value)
    }
}

/** Changes only [fields] of an existing document, so it needs the document's base state. */
class PartialMutation(key: DocumentId, val fields: Map<String, Any?>) : Mutation(key) {
    override fun applyTo(document: WritableDocument) {
        if (!document.isValidDocument) return
        document.convertToFoundDocument(document.readTime, document.data + fields)
    }
}

/** The latest mutation of a document and the batch it belongs to. */
class Overlay(private val largestBatchId: Int, private val mutation: Mutation) {
    fun getLargestBatchId(): Int = largestBatchId

    fun getMutation(): Mutation = mutation

    fun getKey(): DocumentId = mutation.key

    /** The document as the overlay's mutation leaves [base]. */
    fun applyTo(base: StoredDocument): WritableDocument {
        val doc = if (base.isValidDocument) {
            WritableDocument.newFoundDocument(base.key, base.readTime, base.data)
        } else {
            WritableDocument.newInvalidDocument(base.key)
        }
        mutation.applyTo(doc)
        return doc
    }
}

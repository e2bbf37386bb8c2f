package localstore

import docmodel.DocumentId
import docmodel.DocumentMaps
import docmodel.OffsetValue
import docmodel.StoredDocument
import docmodel.WritableDocument
import fsutil.ValueSupplier
import mutations.Overlay

/**
 * Brings the field indexes up to date in the background: each run reads at most
 * [maxDocumentsToProcess] documents, collection group by collection group (the run itself is
 * app.callbacks2.IndexBackfillSupplier's get()).
 */
class Backfiller(
    val indexStoreProvider: ValueSupplier<IndexStore>,
    val documentsViewProvider: ValueSupplier<LocalDocumentsView>,
    val maxDocumentsToProcess: Int = 50
)

/** The index manager: which collection group to index next, and how far each group is indexed. */
class IndexStore {
    private val offsets = LinkedHashMap<String, OffsetValue>()
    private val lastUpdated = HashMap<String, Long>()
    private val entries = HashMap<DocumentId, StoredDocument>()
    private var sequence = 0L

    /** Registers [collectionGroup] as indexed, starting before every document. */
    @Synchronized
    fun addCollectionGroup(collectionGroup: String) {
        offsets.getOrPut(collectionGroup) { OffsetValue.NONE }
        lastUpdated.getOrPut(collectionGroup) { 0L }
    }

    /** The group updated longest ago, or null when no group is indexed. */
    @Synchronized
    fun nextCollectionGroupToUpdate(): String? = lastUpdated.minByOrNull { it.value }?.key

    @Synchronized
    fun getMinOffset(collectionGroup: String): OffsetValue = offsets[collectionGroup] ?: OffsetValue.NONE

    /** Writes the index entries of [documents]. */
    @Synchronized
    fun updateIndexEntries(documents: DocumentMaps) {
        for ((key, document) in documents) entries[key] = document
    }

    /** Records [offset] as the group's new position and marks the group as just updated. */
    @Synchronized
    fun updateCollectionGroup(collectionGroup: String, offset: OffsetValue) {
        offsets[collectionGroup] = offset
        lastUpdated[collectionGroup] = ++sequence
    }

    @Synchronized
    fun indexedDocument(key: DocumentId): StoredDocument? = entries[key]
}

/** The documents as last read from the backend. */
class RemoteDocumentStore {
    private val documents = HashMap<DocumentId, StoredDocument>()

    @Synchronized
    fun add(document: StoredDocument) {
        documents[document.key] = document
    }

    /** The stored document, or an invalid placeholder for an unknown key. */
    @Synchronized
    fun get(key: DocumentId): StoredDocument = documents[key] ?: WritableDocument.newInvalidDocument(key)

    /** Up to [limit] documents of [collectionGroup] past [offset], in offset order. */
    @Synchronized
    fun getAll(collectionGroup: String, offset: OffsetValue, limit: Int): MutableMap<DocumentId, StoredDocument> {
        val result = LinkedHashMap<DocumentId, StoredDocument>()
        documents.values
            .filter { it.key.collectionGroup == collectionGroup }
            .map { OffsetValue(it.readTime, it.key, -1) to it }
            .filter { (docOffset, _) ->
                docOffset.readTime > offset.readTime ||
                    (docOffset.readTime == offset.readTime && docOffset.documentKey > offset.documentKey)
            }
            .sortedBy { it.first }
            .take(limit)
            .forEach { (_, doc) -> result[doc.key] = doc }
        return result
    }
}

/** The latest local mutation of each document, with its batch. */
class OverlayStore {
    private val overlays = HashMap<DocumentId, Overlay>()

    @Synchronized
    fun save(overlay: Overlay) {
        overlays[overlay.getKey()] = overlay
    }

    @Synchronized
    fun getOverlay(key: DocumentId): Overlay? = overlays[key]

    /**
     * Overlays of [collectionGroup] from batches after [sinceBatchId], oldest batch first; whole
     * batches are taken until at least [count] overlays are collected.
     */
    @Synchronized
    fun getOverlays(sinceBatchId: Int, count: Int, collectionGroup: String): MutableMap<DocumentId, Overlay> {
        val result = LinkedHashMap<DocumentId, Overlay>()
        val byBatch = overlays.values
            .filter { it.getKey().collectionGroup == collectionGroup && it.getLargestBatchId() > sinceBatchId }
            .groupBy { it.getLargestBatchId() }
            .toSortedMap()
        for ((_, batch) in byBatch) {
            if (result.size >= count) break
            for (overlay in batch) result[overlay.getKey()] = overlay
        }
        return result
    }
}

/** A document as the app sees it: remote state with its local mutation applied. */
class OverlayedDocument(val document: StoredDocument, val mutatedFields: Set<String>?)

/** Reads documents as local state shows them, remote documents with their overlays applied. */
class LocalDocumentsView(val remoteDocuments: RemoteDocumentStore, val overlays: OverlayStore) {

    /** Adds to [overlays] the stored overlay of each of [keys] that it does not hold yet. */
    fun populateOverlays(overlays: MutableMap<DocumentId, Overlay>, keys: Set<DocumentId>) {
        for (key in keys) {
            if (!overlays.containsKey(key)) {
                this.overlays.getOverlay(key)?.let { overlays[key] = it }
            }
        }
    }

    /**
     * The local view of each of [documents]: its overlay from [overlays] applied, or the document as
     * it is; keys in [existenceStateChanged] are recomputed the same way.
     */
    fun computeViews(
        documents: Map<DocumentId, StoredDocument>,
        overlays: Map<DocumentId, Overlay>,
        existenceStateChanged: Set<DocumentId>
    ): Map<DocumentId, OverlayedDocument> {
        val result = LinkedHashMap<DocumentId, OverlayedDocument>()
        for ((key, document) in documents) {
            val overlay = overlays[key]
            result[key] = if (overlay != null) {
                val fields = (overlay.getMutation() as? mutations.PartialMutation)?.fields?.keys
                OverlayedDocument(overlay.applyTo(document), fields)
            } else {
                OverlayedDocument(document, if (key in existenceStateChanged) emptySet() else null)
            }
        }
        return result
    }
}

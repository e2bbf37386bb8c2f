/*
 * Backfills index entries for collection groups in budgeted batches, and also serves as a
 * bottom-padding insets listener and a preference click handler for other hosts. get() repeatedly
 * asks the index store for the next group and reads remote documents past that group's stored
 * offset. It tops the batch up with pending overlays, computes overlaid views, writes them as
 * index entries and advances the group's offset. The loop ends when the budget is spent, when no
 * group remains, or when a group comes back a second time.
 */
package app.callbacks2

import android.view.View
import androidx.preference.Preference
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment
import docmodel.DocumentId
import docmodel.DocumentMaps
import docmodel.FieldIndexSpec
import docmodel.OffsetValue
import docmodel.StoredDocument
import docmodel.WritableDocument
import fsutil.Logger
import fsutil.ValueSupplier
import insets.InsetsListener
import insets.WindowInsetsWrapper
import localstore.Backfiller
import localstore.OverlayedDocument
import mutations.Overlay
import mutations.PartialMutation
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

class IndexBackfillSupplier(val host: Any) :
    PlayerInternal.UpdateListener, ValueSupplier<Any?>, Preference.OnPreferenceClickListener, InsetsListener {

    override fun onApplyInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val qView = host as View
        val navInsets = insets.impl.getInsets(7)
        qView.setPadding(
            qView.paddingLeft,
            qView.paddingTop,
            qView.paddingRight,
            navInsets.bottom
        )
        return WindowInsetsWrapper.CONSUMED
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        return JoltSettingsFragment.onShareAppClicked(host as JoltSettingsFragment, preference)
    }

    override fun get(): Any {
        val instance = host as Backfiller
        val offsetHolder = instance.indexStoreProvider
        // The index store is fetched once for choosing groups, while the offset holder is read
        // again inside the loop for each group.
        val indexStore = offsetHolder.get()
        var documentsProcessed = 0
        val processedCollections = HashSet<String>()
        val maxDocumentsToProcess = instance.maxDocumentsToProcess

        while (documentsProcessed < maxDocumentsToProcess) {
            val collectionGroup = indexStore.nextCollectionGroupToUpdate() ?: break
            // A group already handled in this call stops the loop, so a store that keeps returning
            // the same group cannot spin until the budget is used up.
            if (processedCollections.contains(collectionGroup)) break

            Logger.debug("IndexBackfiller", "Processing collection: %s", collectionGroup)
            val offset = offsetHolder.get()

            val activeIndexHelper = instance.documentsViewProvider.get()
            val previousOffset = offset.getMinOffset(collectionGroup)

            // Example: a budget of 50 with 30 already processed gives 20; if 15 remote documents
            // come back, up to 5 overlays are read.
            val documentsToRead = maxDocumentsToProcess - documentsProcessed
            val documents = activeIndexHelper.remoteDocuments.getAll(
                collectionGroup,
                previousOffset,
                documentsToRead
            )

            val hasRoomForOverlays = documentsToRead - documents.size > 0
            val mutatedDocuments = if (hasRoomForOverlays) {
                activeIndexHelper.overlays.getOverlays(
                    previousOffset.largestBatchId,
                    documentsToRead - documents.size,
                    collectionGroup
                )
            } else {
                // When remote documents fill the budget, no overlays are read and largestBatchId
                // stays -1.
                HashMap<DocumentId, Overlay>()
            }

            var largestBatchId = -1
            for (mutatedDocument in mutatedDocuments.values) {
                // Overlay keys missing from the remote read are added. A partial mutation gets the
                // stored remote document as its base, and any other mutation gets an invalid
                // placeholder document.
                if (!documents.containsKey(mutatedDocument.getMutation().key)) {
                    val key = mutatedDocument.getMutation().key
                    documents[key] = if (mutatedDocument.getMutation() is PartialMutation) {
                        activeIndexHelper.remoteDocuments.get(key)
                    } else {
                        WritableDocument.newInvalidDocument(key)
                    }
                }
                largestBatchId = Math.max(largestBatchId, mutatedDocument.getLargestBatchId())
            }

            val documentKeys = documents.keys
            // Overlays are populated for every key, including the keys added above, before the
            // views are computed.
            activeIndexHelper.populateOverlays(mutatedDocuments, documentKeys)

            val documentsAsEntryArray = activeIndexHelper.computeViews(
                documents,
                mutatedDocuments,
                Collections.emptySet()
            )

            var newMaxOffset = DocumentMaps.EMPTY
            for (documentEntry in documentsAsEntryArray) {
                newMaxOffset =
                    newMaxOffset.insert(documentEntry.key as DocumentId, (documentEntry.value as OverlayedDocument).document)
            }
            offset.updateIndexEntries(newMaxOffset)

            // Find the highest offset among the updated documents.
            var maxOffset = previousOffset
            // If no documents were indexed, the offset stays at the previous one, but the group is
            // still updated and marked processed.
            for (documentEntry in newMaxOffset) {
                val offsetCandidate = FieldIndexSpec.Offset.fromDocument(documentEntry.value as StoredDocument)
                if (offsetCandidate.compareTo(maxOffset) > 0) {
                    maxOffset = offsetCandidate
                }
            }

            // The batch id never moves backward. Example: a previous id of 7 and an overlay
            // maximum of -1 give 7.
            val newLargestBatchId = Math.max(largestBatchId, previousOffset.largestBatchId)
            maxOffset = OffsetValue(
                maxOffset.readTime,
                maxOffset.documentKey,
                newLargestBatchId
            )
            Logger.debug("IndexBackfiller", "Updating offset: %s", maxOffset)
            offset.updateCollectionGroup(collectionGroup, maxOffset)
            // The count includes overlay-only documents because it is taken from the indexed map
            // rather than from the remote read.
            documentsProcessed += newMaxOffset.size()
            processedCollections.add(collectionGroup)
        }

        // This equals documentsProcessed. Example: a budget of 50 with 30 processed gives 50 - 20
        // = 30.
        val totalProcessed = maxDocumentsToProcess - (maxDocumentsToProcess - documentsProcessed)
        return totalProcessed
    }
}

package quiz

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot

/**
 * The games list read from Firestore: the documents ([data] documents, by key and in display
 * order), the keys of the locked games and whether the rows take clicks.
 */
class QuizResult(val firestore: FirebaseFirestore, val data: Snapshot) {

    /** One game document: its key (document id) and fields. */
    class Document(val key: String, val fields: Map<String, Any?>)

    /** The documents by key ([index]) and in display order ([sorted], by key). */
    class DocumentSet(documents: List<Document>) {
        val index: Index = Index(documents.associateBy { it.key })
        val sorted: List<Document> = documents.sortedBy { it.key }
    }

    /** The documents by key. */
    class Index(private val byKey: Map<String, Document>) {
        fun size(): Int = byKey.size
        operator fun get(key: String): Document? = byKey[key]
    }

    class Snapshot(
        val documents: DocumentSet,
        val lockedKeys: Map<String, Boolean>,
        val clickEnabled: Boolean,
    )

    companion object {
        /** The result of a query of the games collection; [locked] names the games that are locked. */
        @JvmStatic
        fun from(
            firestore: FirebaseFirestore,
            snapshot: QuerySnapshot,
            locked: Collection<String> = emptyList(),
            clickEnabled: Boolean = true,
        ): QuizResult {
            val docs = snapshot.documents.map { Document(it.id, it.getData()) }
            return QuizResult(
                firestore,
                Snapshot(DocumentSet(docs), locked.associateWith { true }, clickEnabled),
            )
        }
    }
}

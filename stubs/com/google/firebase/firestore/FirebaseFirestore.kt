// Stand-in for Cloud Firestore (firebase-firestore, not served on the registry here): collections of documents kept in memory on this machine; only a test's own call adds documents; only the members the app calls.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

class FirebaseFirestore private constructor() {

    private val collections = LinkedHashMap<String, LinkedHashMap<String, Map<String, Any?>>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    /** For tests: stores a document, as the project's console would. */
    fun putDocumentForTest(collectionPath: String, id: String, data: Map<String, Any?>) {
        synchronized(collections) { collections.getOrPut(collectionPath) { LinkedHashMap() }[id] = data }
    }

    internal fun read(collectionPath: String): List<QueryDocumentSnapshot> = synchronized(collections) {
        collections[collectionPath].orEmpty().map { (id, data) -> QueryDocumentSnapshot(id, data) }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    /** Reads need a signed-in user, as the project's security rules ask. */
    fun get(): Task<QuerySnapshot> {
        if (FirebaseAuth.getInstance().currentUser == null) {
            return Tasks.forException(FirebaseFirestoreException("PERMISSION_DENIED: sign in first"))
        }
        return Tasks.forResult(QuerySnapshot(db.read(path)))
    }
}

class QuerySnapshot internal constructor(val documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    /** The snapshot of [originalQuery] as the view [snapshot] holds it. */
    constructor(originalQuery: Query, snapshot: com.google.firebase.firestore.core.ViewSnapshot, firestore: FirebaseFirestore) :
        this(snapshot.documents)

    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.iterator()
    fun isEmpty(): Boolean = documents.isEmpty()
    fun size(): Int = documents.size
}

class QueryDocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any?>) {
    fun getData(): Map<String, Any?> = data
    fun getString(field: String): String? = data[field] as? String
    fun get(field: String): Any? = data[field]
    override fun toString(): String = "QueryDocumentSnapshot{key=$id, data=$data}"
}

class FirebaseFirestoreException(message: String) : com.google.firebase.FirebaseException(message)

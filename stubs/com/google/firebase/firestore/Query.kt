// Stand-in for Cloud Firestore's query (firebase-firestore, not served on the registry here): the core query and the database it runs on; only the members the app calls.
package com.google.firebase.firestore

open class Query(val query: com.google.firebase.firestore.core.Query, val firestore: FirebaseFirestore)

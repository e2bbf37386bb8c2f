// Stand-in for Cloud Firestore's view snapshot (firebase-firestore, not served on the registry here): the documents a query matched; only the members the app calls.
package com.google.firebase.firestore.core

import com.google.firebase.firestore.QueryDocumentSnapshot

class ViewSnapshot(val query: Query, val documents: List<QueryDocumentSnapshot>)

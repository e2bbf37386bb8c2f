// Stand-in for Cloud Firestore's core query (firebase-firestore, not served on the registry here): the path it reads; only the members the app calls.
package com.google.firebase.firestore.core

class Query(val path: String)

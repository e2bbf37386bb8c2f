// Stand-in for Firebase Cloud Messaging's topic operation (com.google.firebase:firebase-messaging, not served here): a subscribe ("S") or unsubscribe ("U") of one topic; only the members the app calls.
package com.google.firebase.messaging

class TopicOperation(val operation: String, val topic: String)

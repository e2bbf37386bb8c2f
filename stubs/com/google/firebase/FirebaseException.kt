// Stand-in for Firebase (firebase-common, not served on the registry here): the base exception the auth stand-in reports failures with.
package com.google.firebase

open class FirebaseException(message: String) : Exception(message)

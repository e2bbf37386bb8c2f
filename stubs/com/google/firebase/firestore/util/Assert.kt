// Stand-in for Firebase Firestore's assertion helper (com.google.firebase.firestore.util.Assert); Firebase is not served here.
package com.google.firebase.firestore.util

object Assert {
    /** Throws an AssertionError with the formatted message when [condition] is false. */
    @JvmStatic
    fun hardAssert(condition: Boolean, messageFormat: String, vararg args: Any?) {
        if (!condition) throw fail(messageFormat, *args)
    }

    @JvmStatic
    fun fail(messageFormat: String, vararg args: Any?): AssertionError =
        AssertionError("INTERNAL ASSERTION FAILED: " + String.format(messageFormat, *args))
}
